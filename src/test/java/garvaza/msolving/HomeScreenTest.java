/*
 * Robolectric tests of the launcher with CmsAnswers as the application, which answers each CMS
 * path from a map and fails any path without an answer. Each test seeds the CMS pages through
 * startHome. The tests then check the fonts and first-page rows, the stored settings, paging, the
 * banner captions, and drawer navigation. Rows are read through attached view holders, so a test
 * has to wait for layout before reading a position.
 */
package garvaza.msolving;

import static garvaza.msolving.CmsAnswers.event;
import static garvaza.msolving.CmsAnswers.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import garvaza.msolving.helper.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CmsAnswers.class)
public class HomeScreenTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so only
     * on-screen rows can be read this way.
     */
    static TextView text(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The h800dp qualifier gives a screen tall enough for all four rows to be laid out, each with
     * an attached holder.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void startLoadsFontsAndShowsTheFirstPage() throws Exception {
        // Two events share the 09:00 slot and the second has no speaker. An ad follows, then a
        // 13:30 event flagged tbc.
        MainActivity home = startHome("[" + event(1, "2027-03-01 09:00:00", "Ann Lee", false) + ","
                + event(2, "2027-03-01 09:00:00", null, false) + ",{\"ads\":\"ads_1\"},"
                + event(3, "2027-03-01 13:30:00", "Bob Ray", true) + "]");

        for (Typeface font : new Typeface[]{AppApplication.RobotoLight, AppApplication.RobotoThin, AppApplication.RobotoRegular,
                AppApplication.PoppinsLight, AppApplication.PoppinsRegular, AppApplication.PoppinsSemiBold}) {
            assertNotNull(font);
        }
        RecyclerView timeline = home.findViewById(R.id.timelineRv);
        // Four items: three events and the ad, with no loading row left.
        assertEquals(4, timeline.getAdapter().getItemCount());
        assertEquals("09:00", text(timeline, 0, R.id.timeTxt).getText().toString());
        assertEquals("AM", text(timeline, 0, R.id.amPmTxt).getText().toString());
        assertEquals("Ann Lee", text(timeline, 0, R.id.speakerTxt).getText().toString());
        // The second event of the slot hides its time; without a speaker it has no speaker line.
        assertEquals(View.INVISIBLE, text(timeline, 1, R.id.timeTxt).getVisibility());
        assertEquals(View.GONE, text(timeline, 1, R.id.speakerTxt).getVisibility());
        // The ad row's whole view is an ImageView.
        assertTrue(timeline.findViewHolderForAdapterPosition(2).itemView instanceof ImageView);
        assertEquals("01:30", text(timeline, 3, R.id.timeTxt).getText().toString());
        assertEquals("PM", text(timeline, 3, R.id.amPmTxt).getText().toString());
        Spanned speaker = (Spanned) text(timeline, 3, R.id.speakerTxt).getText();
        assertEquals("Bob Ray (To Be Confirm)", speaker.toString());
        ForegroundColorSpan red = speaker.getSpans(0, speaker.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // The red span starts exactly where the speaker's name ends, so only the confirmation
        // suffix is coloured.
        assertEquals("Bob Ray".length(), speaker.getSpanStart(red));
    }

    @Test
    public void startStoresTheCmsSettings() throws Exception {
        MainActivity home = startHome("[]");
        DatabaseHandler db = new DatabaseHandler(home);
        // The settings request runs independently of paging, so the test waits until the database
        // holds a row.
        CmsAnswers.await(() -> !db.GetSetting().isEmpty());

        assertEquals("<p>We <b>meet</b></p>", db.GetSetting().get(0).get("about"));
        // Index 1 is the second entry of event_dates, which shows the dates are stored in the
        // order they were sent.
        assertEquals("2027-03-02", db.GetEventDate().get(1).get("start_date"));
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilOneIsEmpty() throws Exception {
        // The pages hold 10, 10 and 2 events. Dates follow "2027-03-01 1p:0(i%4):00", so p=1 and
        // i=5 give "2027-03-01 11:01:00".
        String[] pages = new String[3];
        for (int p = 0; p < 3; p++) {
            List<String> events = new ArrayList<String>();
            for (int i = 1; i <= (p < 2 ? 10 : 2); i++) {
                events.add(event(p * 10 + i, "2027-03-01 1" + p + ":0" + (i % 4) + ":00", "Ann Lee", false));
            }
            pages[p] = "[" + String.join(",", events) + "]";
        }
        MainActivity home = startHome(pages);
        // Two pages load at start-up without any scrolling, but page three is only asked for once
        // the list is scrolled.
        CmsAnswers.await(() -> home.page == 2);
        assertFalse(CmsAnswers.asked.contains("events?page=3"));

        RecyclerView timeline = home.findViewById(R.id.timelineRv);
        // Position 19 is the last of the twenty events from the first two pages.
        timeline.scrollToPosition(19);
        CmsAnswers.await(() -> CmsAnswers.asked.contains("events?page=4"));

        // Page three brings the total to 22 events. The empty page four leaves page at 3 and takes
        // its loading row away, so the last entry is a real event and page five is never asked
        // for.
        assertEquals(3, home.page);
        assertEquals(22, home.eventsList.size());
        assertNotNull(home.eventsList.get(21));
        assertFalse(CmsAnswers.asked.contains("events?page=5"));
    }

    @Test
    public void slidesShowBundledImagesWithCaptions() throws Exception {
        MainActivity home = startHome("[]");
        List<String> captions = slideCaptions(home);
        // The slide with no caption is CustomSliderView's banner_1.
        assertTrue(captions.toString(), captions.contains("Welcome to the conference") && captions.contains(""));
    }

    /** The slides' captions, once each shows its image or five seconds have passed. */
    static List<String> slideCaptions(MainActivity home) throws InterruptedException {
        List<String> captions = new ArrayList<String>();
        // Slide images load asynchronously, so the captions are collected afresh on every poll
        // until none is marked as missing its image.
        CmsAnswers.await(() -> {
            captions.clear();
            collectCaptions(home.findViewById(R.id.slider), captions);
            return !captions.toString().contains("[no image]");
        });
        return captions;
    }

    /** Each slide's caption, marked when its image is not shown. */
    static void collectCaptions(ViewGroup group, List<String> captions) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // R.id.description is a slide's caption view, and its image is the view with id
            // slider_image in the same parent.
            if (child.getId() == R.id.description) {
                ImageView image = ((View) child.getParent()).findViewById(R.id.slider_image);
                captions.add(((TextView) child).getText() + (image.getDrawable() == null ? " [no image]" : ""));
            } else if (child instanceof ViewGroup) {
                collectCaptions((ViewGroup) child, captions);
            }
        }
    }

    @Test
    public void drawerRowTapClosesTheDrawerAndOpensItsScreen() throws Exception {
        MainActivity home = startHome("[]");
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Opening without animation lets the drawer's rows lay out straight away.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView menu = home.findViewById(R.id.navMenuRv);
        CmsAnswers.await(() -> menu.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Timeline", text(menu, 0, R.id.menuNameTxt).getText().toString());
        // The checked Timeline row is drawn in #4f4f4f, while the About row is white.
        assertEquals(Color.parseColor("#4f4f4f"), text(menu, 0, R.id.menuNameTxt).getCurrentTextColor());
        assertEquals(Color.WHITE, text(menu, 1, R.id.menuNameTxt).getCurrentTextColor());

        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing draws here, so the drawer's slide is stepped by hand.
        CmsAnswers.await(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer from the About row also started AboutActivity, the screen that row
        // names.
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
