package garvaza.msolving;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app, with a request queue whose network answers from the tests' own CMS answers, by the
 * path after the CMS address; a path with no answer fails as if the CMS were down.
 */
public class CmsAnswers extends AppApplication implements Network {
    static final Map<String, String> answers = new HashMap<String, String>();
    static final List<String> asked = new CopyOnWriteArrayList<String>();
    private RequestQueue queue;

    @Override
    public RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), this);
            queue.start();
        }
        return queue;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws NoConnectionError {
        String path = request.getUrl().substring(getString(R.string.cms_url).length());
        asked.add(path);
        String body = answers.get(path);
        if (body == null) {
            throw new NoConnectionError();
        }
        return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, its clock in step, until done holds, for five seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An event as the CMS sends it; a speaker of null has no photo either. */
    static String event(int id, String date, String speaker, boolean tbc) {
        return "{\"id\":" + id + ",\"title\":\"Talk " + id + "\",\"description\":\"On topic " + id + "\","
                + "\"speaker\":" + (speaker == null ? "null" : "\"" + speaker + "\"") + ",\"speaker_id\":" + id
                + ",\"speaker_position\":\"CTO\",\"speaker_description\":\"Builds apps\",\"speaker_image\":\""
                + (speaker == null ? "" : "http://localhost:1/photo.png") + "\",\"date\":\"" + date + "\",\"tbc\":" + tbc + "}";
    }

    /** Starts the launcher with these pages of events and waits until the first is answered. */
    static MainActivity startHome(String... pages) throws InterruptedException {
        answers.clear();
        asked.clear();
        answers.put("settings", "{\"id\":1,\"cms_url\":\"http://localhost:8089/\",\"about\":\"<p>We <b>meet</b></p>\","
                + "\"event_dates\":[{\"id\":1,\"start_date\":\"2027-03-01\"},{\"id\":2,\"start_date\":\"2027-03-02\"}]}");
        for (int i = 0; i < pages.length; i++) {
            answers.put("events?page=" + (i + 1), pages[i]);
        }
        answers.put("events?page=" + (pages.length + 1), "[]");
        final MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> asked.contains("events?page=1") && !home.eventsList.contains(null)
                && !home.findViewById(R.id.timelineRv).isLayoutRequested());
        return home;
    }
}
