/*
 * Robolectric tests that drive the app's screens from seeded content and check what each screen
 * shows and how it reacts to taps and scrolling. The first two tests start the home screen with
 * events built by CmsAnswers.event, then tap a timeline row or its speaker photo. The third test
 * stores an about text in the settings database before launching the about screen. It then checks
 * whether the app bar behaviour agrees to start a vertical nested scroll, first with short text
 * and then with text long enough to overflow.
 */
package garvaza.msolving;

import static garvaza.msolving.CmsAnswers.event;
import static garvaza.msolving.CmsAnswers.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import garvaza.msolving.helper.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = CmsAnswers.class)
public class ScreensTest {

    /**
     * Reads the current text of the view with this id; the view must be a TextView or the cast
     * fails.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void timelineRowTapOpensTheEventDetail() throws Exception {
        MainActivity home = startHome("[" + event(7, "2027-03-01 09:15:00", "Ann Lee", false) + "]");
        RecyclerView timeline = home.findViewById(R.id.timelineRv);
        timeline.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Takes the intent the row click queued, so the detail screen can be built from exactly
        // what the home screen sent.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailTimeline.class.getName(), sent.getComponent().getClassName());
        DetailTimeline detail = Robolectric.buildActivity(DetailTimeline.class, sent).setup().get();
        assertEquals("Talk 7", text(detail, R.id.titleTxt));
        // The stored timestamp 2027-03-01 09:15:00 must appear reformatted as day, short month,
        // year and 12-hour time with AM/PM.
        assertEquals("01 Mar 2027 09:15 AM", text(detail, R.id.dateTxt));
        assertEquals("On topic 7", text(detail, R.id.descriptionTxt));
        assertEquals("Ann Lee", text(detail, R.id.speakerNameTxt));
        assertEquals("CTO", text(detail, R.id.speakerPositionTxt));
        assertEquals("Builds apps", text(detail, R.id.speakerDescriptionTxt));
    }

    @Test
    public void speakerPhotoTapOpensAndClosesTheDialog() throws Exception {
        MainActivity home = startHome("[" + event(7, "2027-03-01 09:15:00", "Ann Lee", false) + ","
                + event(8, "2027-03-01 10:00:00", "Bob Ray", false).replace("http://localhost:1/photo.png", "") + "]");
        RecyclerView timeline = home.findViewById(R.id.timelineRv);
        timeline.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.speakerImg).performClick();

        // The latest dialog is the one the photo tap opened; its header shows the speaker name in
        // upper case.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ANN LEE", ((TextView) dialog.findViewById(R.id.headerTxt)).getText().toString());
        dialog.findViewById(R.id.closeImg).performClick();
        assertFalse(dialog.isShowing());

        // Bob's row, rebound in the holder that showed Ann, has no photo to open.
        home.eventsList.remove(0);
        timeline.getAdapter().notifyDataSetChanged();
        // Waits until the list has no layout pending, so position 0 has been rebound to Bob's
        // event before it is tapped.
        CmsAnswers.await(() -> !timeline.isLayoutRequested());
        timeline.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.speakerImg).performClick();
        // No new dialog may appear, so the latest dialog is still Ann's closed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheStoredTextAndCollapsesOnlyWhenItOverflows() throws Exception {
        // The stored about text is HTML; the screen must render it as plain text, so the tags are
        // gone from the assertion.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).SaveSetting(new JSONObject("{\"id\":1,\"cms_url\":\"x\",\"about\":\"<p>We <b>meet</b></p>\"}"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("ABOUT", about.getSupportActionBar().getTitle());
        assertEquals("We meet", text(about, R.id.descriptionTxt).trim());

        AppBarLayout appbar = about.findViewById(R.id.appbar);
        CoordinatorLayout parent = (CoordinatorLayout) appbar.getParent();
        View scroll = about.findViewById(R.id.mNestedScrollView);
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        // With one short line nothing overflows, so the app bar behaviour refuses the nested
        // scroll and the header cannot collapse.
        assertFalse(behavior.onStartNestedScroll(parent, appbar, scroll, scroll, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));

        StringBuilder longText = new StringBuilder();
        // 200 repeated lines are enough to make the content taller than the scroll view.
        for (int i = 0; i < 200; i++) {
            longText.append("We meet again.\n");
        }
        ((TextView) about.findViewById(R.id.descriptionTxt)).setText(longText);
        // The overflow only counts after the new text has been laid out.
        CmsAnswers.await(() -> !scroll.isLayoutRequested());
        assertTrue(behavior.onStartNestedScroll(parent, appbar, scroll, scroll, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
    }
}
