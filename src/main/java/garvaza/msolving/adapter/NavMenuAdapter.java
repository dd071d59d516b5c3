/*
 * Lists navigation menu entries in a RecyclerView, one row per NavMenu, and reports taps back to
 * the hosting activity through the CloseNavMenu callback, passing the entry's class name. The
 * constructor casts the activity to CloseNavMenu, so a host that does not implement it fails at
 * construction. A counter badge appears only on the entry whose class name matches
 * NotificationsActivity ignoring case, and only when its counter is above zero. The checked entry
 * is drawn in dark grey with the regular font, and all others in white with the light font.
 */
package garvaza.msolving.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garvaza.msolving.AppApplication;
import garvaza.msolving.R;
import garvaza.msolving.model.NavMenu;

import java.util.List;

public class NavMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = NavMenuAdapter.class.getSimpleName();

    private AppCompatActivity activity;
    private List<NavMenu> navMenuList;

    RecyclerView RV;

    /**
     * This is the same object as activity, viewed through the callback interface.
     */
    CloseNavMenu CallBack;

    public NavMenuAdapter(AppCompatActivity activity, List<NavMenu> navMenuList, RecyclerView RV){
        this.activity = activity;
        this.navMenuList = navMenuList;

        this.RV = RV;

        // The cast is rethrown with a message naming the activity, so a misconfigured host is
        // reported when the adapter is created rather than on the first tap.
        try {
            this.CallBack = (CloseNavMenu) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CloseNavMenuInterface");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_navigation, parent, false);
        return new NavMenuAdapter.DefaultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NavMenuAdapter.DefaultHolder defaultHolder = (NavMenuAdapter.DefaultHolder) holder;
        final NavMenu navMenu = navMenuList.get(position);

        final String name = navMenu.getMenuName();
        // Must be non-null, since equalsIgnoreCase is called on it.
        final String className = navMenu.getClassName();
        Drawable icon = navMenu.getIcon();
        boolean isChecked = navMenu.getIsChecked();
        int counter = navMenu.getCounter();

        // Example: a counter of 3 shows the badge with "3", while 0 or a negative value hides it.
        // Other entries always hide the badge, so a recycled holder cannot keep a stale count.
        if(className.equalsIgnoreCase("NotificationsActivity")){
            if(counter > 0){
                defaultHolder.notifTxt.setVisibility(View.VISIBLE);
                defaultHolder.notifTxt.setText(String.valueOf(counter));
            }else{
                defaultHolder.notifTxt.setVisibility(View.GONE);
            }
        }else {
            defaultHolder.notifTxt.setVisibility(View.GONE);
        }

        defaultHolder.menuNameTxt.setText(name);
        // This light typeface is replaced just below by the checked or unchecked branch, which
        // sets the final font.
        defaultHolder.menuNameTxt.setTypeface(AppApplication.getInstance().RobotoLight);
        defaultHolder.notifTxt.setTypeface(AppApplication.getInstance().RobotoRegular);


        defaultHolder.menuIconImg.setImageDrawable(icon);


        // Both branches set the tint, text colour and font, so a recycled row never keeps the
        // highlight of an entry it showed before.
        if(isChecked){

            defaultHolder.menuIconImg.setColorFilter(Color.parseColor("#4f4f4f"));
            defaultHolder.menuNameTxt.setTextColor(Color.parseColor("#4f4f4f"));
            defaultHolder.menuNameTxt.setTypeface(AppApplication.getInstance().RobotoRegular);

        }else {

            defaultHolder.menuIconImg.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            defaultHolder.menuNameTxt.setTextColor(ContextCompat.getColor(activity, R.color.white));
            defaultHolder.menuNameTxt.setTypeface(AppApplication.getInstance().RobotoLight);

        }

        defaultHolder.itemCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The captured className identifies the tapped entry; what happens next is decided
                // by the host activity.
                CallBack.CloseNavMenu(className);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return navMenuList == null ? 0 : navMenuList.size();
    }

    public class DefaultHolder extends RecyclerView.ViewHolder{

        public LinearLayout itemCardView;
        public ImageView menuIconImg;
        public TextView menuNameTxt, notifTxt;
        public View spacerAtas;

        public DefaultHolder(View view){
            super(view);

            itemCardView = view.findViewById(R.id.itemCardView);
            menuNameTxt = view.findViewById(R.id.menuNameTxt);
            menuIconImg = view.findViewById(R.id.menuIconImg);
            spacerAtas = view.findViewById(R.id.spacerAtas);

            notifTxt = view.findViewById(R.id.notifTxt);

        }
    }

    /**
     * The host activity implements this interface to be told which entry was tapped.
     */
    public interface CloseNavMenu{
        public void CloseNavMenu(String className);
    }
}
