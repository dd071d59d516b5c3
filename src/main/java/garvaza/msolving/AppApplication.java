/*
 * Process-wide application object that loads six typefaces once at start-up and exposes them and
 * other shared state through static fields. getInstance returns the instance and, on each call,
 * rebuilds the shared UserFunctions and DatabaseHandler and reloads the login fields, so it can
 * only work after onCreate has stored mInstance. getViewsByTag walks a view tree, applies a
 * typeface to each view whose tag names one, and returns the tagged views. A lazily created Volley
 * queue takes requests with a tag, so a batch can later be cancelled by that tag. Two helpers
 * reformat date strings and return an empty string when parsing fails.
 */
package garvaza.msolving;

import android.app.Application;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import garvaza.msolving.helper.DatabaseHandler;
import garvaza.msolving.helper.UserFunctions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppApplication extends MultiDexApplication {

    /**
     * Takes the simple name of Application, not this subclass, so the value is "Application"; it
     * is also the default request tag.
     */
    public static final String TAG = Application.class.getSimpleName();
    public static UserFunctions UserFunction;
    public static DatabaseHandler db;
    /**
     * The login fields are written only in the logged-in branch of getInstance, so a call that
     * finds no login leaves their earlier values in place.
     */
    static String loginId = "";
    static String loginName = "";
    static String loginAvatar = "";
    static boolean isLogin = false;
    /**
     * Null until onCreate runs; getInstance dereferences it with no check.
     */
    private static AppApplication mInstance;
    /**
     * The typeface fields stay null until onCreate loads them from the font/ asset folder.
     */
    public static Typeface RobotoLight;
    public static Typeface RobotoThin;
    public static Typeface RobotoRegular;
    public static Typeface PoppinsRegular;
    public static Typeface PoppinsLight;
    public static Typeface PoppinsSemiBold;
    /**
     * Created on first use by getRequestQueue and kept for the process lifetime.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be stored before anything calls getInstance, which reads the context through it.
        mInstance = this;
        RobotoLight = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/RobotoLight.ttf");
        RobotoThin = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/RobotoThin.ttf");
        RobotoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/RobotoRegular.ttf");
        PoppinsLight = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/PoppinsLight.ttf");
        PoppinsRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/PoppinsRegular.ttf");
        PoppinsSemiBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/PoppinsSemiBold.ttf");
    }

    /**
     * Synchronized on the class. Every call builds a new UserFunctions and DatabaseHandler and
     * replaces the static ones, so callers holding the old db keep a separate handler.
     */
    public static synchronized AppApplication getInstance() {

        UserFunction = new UserFunctions(mInstance.getApplicationContext());
        db = new DatabaseHandler(mInstance.getApplicationContext());
        isLogin = UserFunction.IsLogin();
        if (isLogin) {
            HashMap<String, String> user = UserFunction.getUserDetails();
            loginId = user.get("USER_ID");
            // The first and last names are joined with one space, and a missing key adds the text
            // "null" through string concatenation.
            loginName = user.get("FIRST_NAME") + " " + user.get("LAST_NAME");
            loginAvatar = user.get("AVATAR");
        }

        return mInstance;
    }

    /**
     * Walks the tree depth-first and returns each descendant with a non-null tag. It sets a
     * typeface when the tag equals one of the six font names and the view is a TextView, EditText,
     * Button or SwitchCompat.
     */
    public static ArrayList<View> getViewsByTag(ViewGroup root) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (root.getChildAt(i) instanceof ViewGroup) {
                // Recursion runs before this child is checked, so a group's tagged descendants
                // appear in the list before the group itself.
                views.addAll(getViewsByTag((ViewGroup) root.getChildAt(i)));
            }
            final Object tagObj = root.getChildAt(i).getTag();
            TextView Child;
            Button ButtonChild;
            EditText EditTextChild;
            SwitchCompat SwitchCompatChild;
            // An untagged view is left out of the result, but its children were already visited by
            // the recursion above.
            if (tagObj != null) {
                if (tagObj.equals("RobotoLight")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(RobotoLight);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(RobotoLight);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(RobotoLight);
                    } else if (root.getChildAt(i) instanceof SwitchCompat) {
                        SwitchCompatChild = (SwitchCompat) root.getChildAt(i);
                        SwitchCompatChild.setTypeface(RobotoLight);
                    }
                } else if (tagObj.equals("RobotoThin")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(RobotoThin);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(RobotoThin);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(RobotoThin);
                    }
                } else if (tagObj.equals("RobotoRegular")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(RobotoRegular);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(RobotoRegular);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(RobotoRegular);
                    }
                } else if (tagObj.equals("PoppinsLight")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(PoppinsLight);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(PoppinsLight);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(PoppinsLight);
                    }
                } else if (tagObj.equals("PoppinsRegular")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(PoppinsRegular);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(PoppinsRegular);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(PoppinsRegular);
                    }
                } else if (tagObj.equals("PoppinsSemiBold")) {
                    if (root.getChildAt(i) instanceof TextView) {
                        Child = (TextView) root.getChildAt(i);
                        Child.setTypeface(PoppinsSemiBold);
                    } else if (root.getChildAt(i) instanceof EditText) {
                        EditTextChild = (EditText) root.getChildAt(i);
                        EditTextChild.setTypeface(PoppinsSemiBold);
                    } else if (root.getChildAt(i) instanceof Button) {
                        ButtonChild = (Button) root.getChildAt(i);
                        ButtonChild.setTypeface(PoppinsSemiBold);
                    }
                }

                // Any non-null tag is collected, including one that matches no font name, in which
                // case the view is added with its typeface unchanged.
                views.add(root.getChildAt(i));
            }
        }
        return views;
    }

    public RequestQueue getRequestQueue() {
        // Lazy creation with no lock, built on the application context so the queue does not hold
        // a reference to an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so such requests are cancelled together with
        // those from the one-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request was ever queued, so it never creates the queue just to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Parses with startFormat and formats with endFormat, both in the default locale; for example,
     * "09:05" with "HH:mm" to "H.mm" gives "9.05".
     */
    public String convertDate(String date, String startFormat, String endFormat) {
        DateFormat inputFormat = new SimpleDateFormat(startFormat);
        DateFormat outputFormat = new SimpleDateFormat(endFormat);
        Date parsed = null;
        String outputText = "";
        try {
            parsed = inputFormat.parse(date);
            outputText = outputFormat.format(parsed);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the empty outputText is returned, so
            // callers get "" rather than an exception.
            e.printStackTrace();
        }
        return outputText;
    }


    /**
     * Same conversion, but month and day names are parsed and written in the given locale rather
     * than the device default, which matters for patterns such as "MMM".
     */
    public String convertDate(String date, String startFormat, String endFormat, Locale locale) {
        DateFormat inputFormat = new SimpleDateFormat(startFormat, locale);
        DateFormat outputFormat = new SimpleDateFormat(endFormat, locale);
        Date parsed = null;
        String outputText = "";
        try {
            parsed = inputFormat.parse(date);
            outputText = outputFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }
}
