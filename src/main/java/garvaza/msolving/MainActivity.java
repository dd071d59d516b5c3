/*
 * Builds the home screen: a drawer toggle on the toolbar, a three-slide banner, a two-row drawer
 * menu and a timeline list whose adapter calls back into onLoadMore. On each start it fetches the
 * CMS settings into the database and, when the timeline is empty, asks for the first page. Every
 * request is queued under TAG so that onStop can cancel them together. Paging shares state across
 * page, lastDate and eventsList, where a null last entry marks the loading row.
 */
package garvaza.msolving;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;

import garvaza.msolving.adapter.EventsAdapter;
import garvaza.msolving.adapter.NavMenuAdapter;
import garvaza.msolving.helper.CustomDefaultSliderView;
import garvaza.msolving.helper.CustomSliderView;
import garvaza.msolving.listener.OnLoadMoreListener;
import garvaza.msolving.model.Events;
import garvaza.msolving.model.NavMenu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: home banner, drawer menu and the timeline paged from the CMS.
 */
public class MainActivity extends AppController implements NavMenuAdapter.CloseNavMenu, OnLoadMoreListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    DrawerLayout drawerLayout;
    EventsAdapter eventsAdapter;
    List<Events> eventsList = new ArrayList<Events>();
    /**
     * The last page added, and the date of the last event added: an event with another date
     * starts a new time slot.
     */
    int page = 0;
    String lastDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        beforeFilter(this);

        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, findViewById(R.id.toolbar), R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        SliderLayout slider = findViewById(R.id.slider);
        slider.addSlider(new CustomDefaultSliderView(this, "Welcome to the conference", R.drawable.banner_2));
        slider.addSlider(new CustomDefaultSliderView(this, "Two days of talks and workshops", R.drawable.banner_3));
        slider.addSlider(new CustomSliderView(this));

        List<NavMenu> navMenuList = new ArrayList<NavMenu>();
        // Each row carries the simple class name of the screen it opens, which CloseNavMenu
        // resolves in this package. The Timeline row names this screen and is the one flagged
        // true.
        navMenuList.add(new NavMenu("Timeline", TAG, ContextCompat.getDrawable(this, R.drawable.ic_home), true, 0));
        navMenuList.add(new NavMenu("About", AboutActivity.TAG, ContextCompat.getDrawable(this, R.drawable.ic_about), false, 0));
        RecyclerView navMenuRv = findViewById(R.id.navMenuRv);
        navMenuRv.setLayoutManager(new LinearLayoutManager(this));
        navMenuRv.setAdapter(new NavMenuAdapter(this, navMenuList, navMenuRv));

        RecyclerView timelineRv = findViewById(R.id.timelineRv);
        timelineRv.setLayoutManager(new LinearLayoutManager(this));
        eventsAdapter = new EventsAdapter(this, eventsList, timelineRv);
        eventsAdapter.setOnLoadMoreListener(this);
        timelineRv.setAdapter(eventsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings are fetched again on every start, and the whole JSON object goes to
        // SaveSetting. A failure is only logged.
        AppApplication.getInstance().addToRequestQueue(new JsonObjectRequest(getString(R.string.cms_url) + "settings", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                db.SaveSetting(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "settings: " + error);
            }
        }), TAG);
        // Coming back from another screen keeps the pages already loaded. A list left empty
        // because its first page was cancelled in onStop asks for page one again.
        if (eventsList.isEmpty()) {
            onLoadMore();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppApplication.getInstance().cancelPendingRequests(TAG);
        // A cancelled page gets no answer: drop its loading row, and let paging ask again.
        removeLoadingRow();
        eventsAdapter.setLoaded();
    }

    /**
     * Asks the CMS for the next page, with a loading row below the list until it answers; while
     * that row is there, no other page is asked for. An empty page or an error leaves the adapter
     * loading, which stops the paging until this screen starts again.
     */
    @Override
    public void onLoadMore() {
        if (hasLoadingRow()) {
            return;
        }
        // The null entry is the loading-row marker that hasLoadingRow looks for. It is added
        // before the request is sent, so a second call made before the answer returns early.
        eventsList.add(null);
        eventsAdapter.notifyItemInserted(eventsList.size() - 1);
        // page counts the non-empty pages received so far. After two such pages this asks for
        // events?page=3, and an empty answer leaves page unchanged.
        AppApplication.getInstance().addToRequestQueue(new JsonArrayRequest(getString(R.string.cms_url) + "events?page=" + (page + 1), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                removeLoadingRow();
                if (response.length() > 0) {
                    page++;
                    addEvents(response);
                    eventsAdapter.setLoaded();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "events: " + error);
                removeLoadingRow();
            }
        }), TAG);
    }

    private void addEvents(JSONArray items) {
        AppApplication app = AppApplication.getInstance();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // An ad entry keeps only the "ads" value and skips the lastDate update. An ad between
            // two events with the same date therefore does not start a new slot.
            if (item.has("ads")) {
                eventsList.add(new Events(item.optString("ads")));
                continue;
            }
            String date = item.optString("date");
            // For the date "2027-03-01 13:30:00", the entry gets "01:30" and "PM". Locale.ENGLISH
            // keeps the AM/PM marker in English whatever the device locale.
            eventsList.add(new Events(item.optString("id"), item.optString("title"), item.optString("description"),
                    item.optString("speaker"), item.optString("speaker_id"), item.optString("speaker_position"),
                    item.optString("speaker_description"), date,
                    app.convertDate(date, "yyyy-MM-dd HH:mm:ss", "hh:mm"),
                    app.convertDate(date, "yyyy-MM-dd HH:mm:ss", "a", Locale.ENGLISH),
                    item.optString("speaker_image"), !date.equals(lastDate), item.optBoolean("tbc")));
            // lastDate carries over between pages. The first event of a new page continues the
            // previous slot when its date matches the last event already shown.
            lastDate = date;
        }
        eventsAdapter.notifyDataSetChanged();
    }

    private boolean hasLoadingRow() {
        return !eventsList.isEmpty() && eventsList.get(eventsList.size() - 1) == null;
    }

    private void removeLoadingRow() {
        if (hasLoadingRow()) {
            eventsList.remove(eventsList.size() - 1);
            // After the removal, the list size equals the removed row's old index, so that index
            // is what gets notified.
            eventsAdapter.notifyItemRemoved(eventsList.size());
        }
    }

    @Override
    public void CloseNavMenu(String className) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Tapping the Timeline row only closes the drawer, because this screen is already open.
        if (className.equals(TAG)) {
            return;
        }
        try {
            // A name such as "AboutActivity" resolves to garvaza.msolving.AboutActivity. An
            // unknown name is logged, and the drawer stays closed either way.
            startActivity(new Intent(this, Class.forName(getClass().getPackage().getName() + "." + className)));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no screen " + className, e);
        }
    }
}
