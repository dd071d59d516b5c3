package garvaza.msolving;

import android.support.v7.app.AppCompatActivity;

import garvaza.msolving.helper.DatabaseHandler;

/**
 * Base of every screen. beforeFilter runs after setContentView: the layout's toolbar becomes the
 * support action bar and tagged views get their fonts.
 */
public class AppController extends AppCompatActivity {
    AppCompatActivity activity;
    DatabaseHandler db;

    protected void beforeFilter(AppCompatActivity activity) {
        this.activity = activity;
        this.db = new DatabaseHandler(activity);
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar));
        AppApplication.getViewsByTag(activity.findViewById(android.R.id.content));
    }
}
