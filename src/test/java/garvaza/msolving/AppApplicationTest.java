/*
 * Checks three AppApplication helpers under Robolectric: reformatting a date string, assigning
 * fonts from view tags across a view tree, and tagging requests so they can be cancelled.
 */
package garvaza.msolving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    AppApplication app = AppApplication.getInstance();

    @Test
    public void convertDateInBothFormsAndEmptyOnAParseError() {
        // "hh" is the 12-hour field, so 13:30 becomes "01:30". The AM/PM marker appears only where
        // the "a" pattern asks for it, as in the second case.
        assertEquals("01:30", app.convertDate("2027-03-01 13:30:00", "yyyy-MM-dd HH:mm:ss", "hh:mm"));
        assertEquals("01 Mar 2027 PM", app.convertDate("2027-03-01 13:30:00", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy a", Locale.ENGLISH));
        // Input that does not match the source pattern yields an empty string rather than an
        // exception.
        assertEquals("", app.convertDate("tomorrow", "yyyy-MM-dd HH:mm:ss", "hh:mm"));
    }

    @Test
    public void getViewsByTagGivesTaggedViewsTheirFont() {
        LinearLayout root = new LinearLayout(app);
        LinearLayout group = new LinearLayout(app);
        TextView light = new TextView(app);
        TextView unknown = new TextView(app);
        TextView untagged = new TextView(app);
        light.setTag("RobotoLight");
        unknown.setTag("Comic");
        group.setTag("PoppinsLight");
        group.addView(light);
        root.addView(group);
        root.addView(unknown);
        root.addView(untagged);

        // A group's tagged children come before the group itself in the result. A view with an
        // unknown tag is still returned but keeps its own typeface, and an untagged view is left
        // out.
        assertEquals(Arrays.asList(light, group, unknown), AppApplication.getViewsByTag(root));
        assertSame(AppApplication.RobotoLight, light.getTypeface());
        assertNotSame(AppApplication.RobotoLight, unknown.getTypeface());
    }

    @Test
    public void requestsWithoutATagAreCancelledUnderTheDefaultOne() {
        StringRequest request = new StringRequest("http://localhost:1/", null, null);
        // An empty tag is replaced by "Application", and cancelling under AppApplication.TAG then
        // cancels that request.
        app.addToRequestQueue(request, "");
        assertEquals("Application", request.getTag());
        app.cancelPendingRequests(AppApplication.TAG);
        assertTrue(request.isCanceled());
    }
}
