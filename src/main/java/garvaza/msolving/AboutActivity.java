/*
 * Builds the about screen: it inflates the layout, titles the action bar "ABOUT", hands the title
 * to the action bar rather than the collapsing toolbar, gives the app bar a behavior tied to the
 * nested scroll view, and shows the "about" entry of the first settings row as formatted HTML. It
 * uses the inherited activity and db members, so the base setup must already be in place when
 * onCreate runs.
 */
package garvaza.msolving;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import garvaza.msolving.helper.NestedScrollViewBehavior;

import java.util.List;
import java.util.Map;

public class AboutActivity extends AppController {
    public static final String TAG = AboutActivity.class.getSimpleName();
    TextView descriptionTxt;
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Runs before the action bar calls below, which dereference getSupportActionBar() without
        // a null check.
        beforeFilter(this);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("ABOUT");

        descriptionTxt = findViewById(R.id.descriptionTxt);

        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);
        // With the collapsing title off, only the "ABOUT" action bar title is drawn, not a second
        // expanded title.
        mCollapsingToolbarLayout.setTitleEnabled(false);

        AppBarLayout appbar = activity.findViewById(R.id.appbar);
        // The cast needs the app bar's direct parent to be a CoordinatorLayout, or a
        // ClassCastException is thrown here.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        params.setBehavior(new NestedScrollViewBehavior(R.id.mNestedScrollView));

        List<Map<String, String>> Setting = db.GetSetting();
        // Throws if the settings list is empty.
        Map<String, String> group = Setting.get(0);
        String about = group.get("about");
        Spanned result;
        // From Android N, the flag form is used, and list items are split by single line breaks;
        // older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(about, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST);
        } else {
            result = Html.fromHtml(about);
        }
        descriptionTxt.setText(result);

    }
}
