/*
 * Drives the launcher through its screens and prints a text transcript. It prints the title, slide
 * captions and drawer rows, then each timeline page as scrolling to the end loads it, until a page
 * comes back empty. It then opens the detail screen and photo dialog of the first event with a
 * speaker photo, and the About screen from the drawer. Every wait polls the main looper through
 * CmsAnswers.await. Rows are read by binding fresh view holders, so rows outside the visible
 * window can be read too.
 */
package garvaza.msolving;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not a test: surefire's default includes leave it out): starts the
 * launcher as Robolectric does, against the CMS at the cms_url string resource (the stand-in in
 * stubs/), and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class HomeScreenRun {
    MainActivity home;

    @Test
    public void start() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView timeline = home.findViewById(R.id.timelineRv);
        // page > 0 means a non-empty page has arrived, no null entry means the loading row is
        // gone, and no pending layout means the new rows are laid out. The await gives up after
        // five seconds, and the code then carries on with whatever state exists.
        CmsAnswers.await(() -> home.page > 0 && !home.eventsList.contains(null) && !timeline.isLayoutRequested());

        System.out.println("== Home: " + home.getSupportActionBar().getTitle());
        System.out.println("Slides: " + HomeScreenTest.slideCaptions(home));
        RecyclerView menu = home.findViewById(R.id.navMenuRv);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            TextView name = bind(menu, i).findViewById(R.id.menuNameTxt);
            // The text colour 0xff4f4f4f marks the checked row, which the drawer test asserts for
            // the Timeline row.
            System.out.println("Drawer row: " + name.getText() + (name.getCurrentTextColor() == 0xff4f4f4f ? " (checked)" : ""));
        }
        // shown holds how many entries have been printed, so each later call prints only the rows
        // its page added.
        int shown = printRows(timeline, 0);
        while (true) {
            final int before = home.page;
            System.out.println("-- scrolled to the end of the timeline");
            timeline.scrollToPosition(home.eventsList.size() - 1);
            // When page has not grown by the end of this wait, the next page was empty, or it
            // never answered within five seconds. onLoadMore does not advance page on an empty
            // response.
            CmsAnswers.await(() -> home.page > before && !home.eventsList.contains(null) && !timeline.isLayoutRequested());
            if (home.page == before) {
                System.out.println("-- page " + (before + 1) + " was empty: the timeline ends");
                break;
            }
            shown = printRows(timeline, shown);
        }

        for (int i = 0; i < home.eventsList.size(); i++) {
            // This picks the first real event with a non-empty photo URL, skipping the loading
            // marker and ads. The break stops after that one event.
            if (home.eventsList.get(i) != null && !home.eventsList.get(i).getIsAdv() && !home.eventsList.get(i).getSpeakerImageUrl().isEmpty()) {
                timeline.scrollToPosition(i);
                CmsAnswers.await(() -> !timeline.isLayoutRequested());
                // The scroll and the layout wait before this make sure a holder is attached at
                // position i.
                View row = timeline.findViewHolderForAdapterPosition(i).itemView;
                row.performClick();
                // open checks that the tap started DetailTimeline and builds it with that same
                // intent, so the screen reads the extras the row supplied.
                Activity detail = open(DetailTimeline.class);
                System.out.println("== Detail: " + texts(detail, R.id.titleTxt, R.id.dateTxt, R.id.descriptionTxt, R.id.speakerNameTxt, R.id.speakerPositionTxt, R.id.speakerDescriptionTxt));
                System.out.println("Speaker photo: " + shown(detail.findViewById(R.id.speakerImg)));
                row.findViewById(R.id.speakerImg).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                System.out.println("== Speaker photo dialog: " + ((TextView) dialog.findViewById(R.id.headerTxt)).getText()
                        + ", photo: " + shown(dialog.findViewById(R.id.avatarSpeaker)));
                dialog.findViewById(R.id.closeImg).performClick();
                System.out.println("Close tapped, dialog showing: " + dialog.isShowing());
                break;
            }
        }

        // The About row is bound afresh instead of being taken from the list, which may not be
        // laid out while the drawer is closed.
        bind(menu, 1).performClick();
        Activity about = open(AboutActivity.class);
        System.out.println("== Drawer row About -> " + about.getClass().getSimpleName() + ": " + ((AboutActivity) about).getSupportActionBar().getTitle());
        System.out.println(((TextView) about.findViewById(R.id.descriptionTxt)).getText().toString().trim());
    }

    /**
     * Creates and binds a holder that is not attached to the list, so any position can be read
     * without scrolling to it.
     */
    private View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private int printRows(RecyclerView timeline, int from) {
        System.out.println("Timeline, page " + home.page + ":");
        for (int i = from; i < home.eventsList.size(); i++) {
            View row = bind(timeline, i);
            // No entry here is null, because every call follows a wait that ended with the loading
            // row gone.
            if (home.eventsList.get(i).getIsAdv()) {
                System.out.println(String.format("%3d  [ad: %s]", i, home.eventsList.get(i).getAdsImgUrl()));
                continue;
            }
            TextView time = row.findViewById(R.id.timeTxt);
            TextView speaker = row.findViewById(R.id.speakerTxt);
            CharSequence who = speaker.getVisibility() == View.VISIBLE ? speaker.getText() : "";
            // A foreground-colour span in the speaker text marks an event whose speaker is yet to
            // be confirmed.
            boolean red = who instanceof Spanned && ((Spanned) who).getSpans(0, who.length(), ForegroundColorSpan.class).length > 0;
            System.out.println(String.format("%3d  %-8s | %s | %s%s", i,
                    time.getVisibility() == View.VISIBLE ? time.getText() + " " + ((TextView) row.findViewById(R.id.amPmTxt)).getText() : "",
                    ((TextView) row.findViewById(R.id.titleTxt)).getText(), who, red ? " [suffix in red]" : ""));
        }
        return home.eventsList.size();
    }

    private Activity open(Class<? extends Activity> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails with the started component's name if the tap opened some other screen.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String shown(final ImageView image) throws InterruptedException {
        // Waits up to five seconds for Glide to set a drawable. "none" means nothing arrived in
        // that time.
        CmsAnswers.await(() -> image.getDrawable() != null);
        return image.getDrawable() == null ? "none" : "shown, " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight();
    }

    private static String texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return String.join(" / ", texts);
    }
}
