/*
 * Keeps settings received from the CMS in a local SQLite database with two tables: one settings
 * row (id, cms_url, about) and a list of event start dates. SaveSetting replaces the contents of
 * both tables in one transaction. GetSetting and GetEventDate read them back as lists of maps,
 * keyed by the same column-name fields used for writing. Each method opens and closes its own
 * database handle.
 */
package garvaza.msolving.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run on existing installs, which wipes the stored settings until
     * the next SaveSetting.
     */
    private static final int DATABASE_VERSION   = 3;
    private static final String DATABASE_NAME   = "GARVAZA";

    private static final String TAG = DatabaseHandler.class.getSimpleName();

    public final String TABLE_SETTINGS          = "settings";
    public final String TABLE_EVENT_DATE          = "eventdates";

    /**
     * These column names also serve as the map keys returned by the getters and as the JSON keys
     * read in SaveSetting.
     */
    public final String id  = "id" ;
    public final String cms_url  = "cms_url" ;
    public final String start_date  = "start_date" ;
    public final String about  = "about" ;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order matters because the getters read by position (0 = id, 1 = cms_url, 2 =
        // about), so reordering or inserting columns shifts the map values.
        String C_TABLE_SETTINGS = "CREATE TABLE IF NOT EXISTS "+ TABLE_SETTINGS +"(" +
                "id INTEGER PRIMARY KEY NOT NULL, "+
                "cms_url VARCHAR(255)," +
                "about TEXT )";

        db.execSQL(C_TABLE_SETTINGS);
        
        String C_TABLE_EVENT_DATE = "CREATE TABLE IF NOT EXISTS "+ TABLE_EVENT_DATE +"(" +
                "id INTEGER PRIMARY KEY NOT NULL, "+
                "start_date VARCHAR(255))";

        db.execSQL(C_TABLE_EVENT_DATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        String D_TABLE_SETTINGS = "DROP TABLE IF EXISTS "+ TABLE_SETTINGS;
        db.execSQL(D_TABLE_SETTINGS);

        String D_TABLE_EVENT_DATE = "DROP TABLE IF EXISTS "+ TABLE_EVENT_DATE;
        db.execSQL(D_TABLE_EVENT_DATE);
        // Create tables again
        onCreate(db);
    }

    /**
     * LIMIT 1 makes this return a list of at most one map, and an empty list means no settings
     * have been saved yet.
     */
    public List<Map<String, String>> GetSetting(){
        List<Map<String, String>> groupData    = new ArrayList<Map<String, String>>();
        Map<String, String> curGroupMap        = null;
        String selectQuery = "SELECT  * FROM " + TABLE_SETTINGS + " WHERE 1 LIMIT 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                curGroupMap = new HashMap<String, String>();
                curGroupMap.put(id, cursor.getString(0));
                curGroupMap.put(cms_url, cursor.getString(1));
                curGroupMap.put(about, cursor.getString(2));
                groupData.add(curGroupMap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return groupData;
    }
    public List<Map<String, String>> GetEventDate(){
        List<Map<String, String>> groupData    = new ArrayList<Map<String, String>>();
        Map<String, String> curGroupMap        = null;
        // Rows come back sorted by the event id taken from the CMS JSON, not in the order they
        // were inserted.
        String selectQuery = " SELECT * FROM " + TABLE_EVENT_DATE + " WHERE 1 ORDER BY id ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                curGroupMap = new HashMap<String, String>();
                curGroupMap.put(id, cursor.getString(0));
                curGroupMap.put(start_date, cursor.getString(1));
                groupData.add(curGroupMap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return groupData;
    }

    /**
     * Stores the settings the CMS sends, {"id","cms_url","about","event_dates":[{"id","start_date"}]},
     * in place of the stored row and event dates, in one transaction.
     */
    public void SaveSetting(JSONObject setting){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting before inserting keeps at most one settings row, and if anything throws,
            // the transaction is not marked successful, so endTransaction rolls back the delete
            // too.
            db.delete(TABLE_SETTINGS, null, null);
            ContentValues values = new ContentValues();
            // optString yields an empty string for a missing key, so an absent field is stored as
            // empty text instead of failing the save.
            values.put(id, setting.optString(id));
            values.put(cms_url, setting.optString(cms_url));
            values.put(about, setting.optString(about));
            db.insert(TABLE_SETTINGS, null, values);

            db.delete(TABLE_EVENT_DATE, null, null);
            JSONArray eventDates = setting.optJSONArray("event_dates");
            // A missing or non-array event_dates leaves the event table empty after the delete
            // above.
            for (int i = 0; eventDates != null && i < eventDates.length(); i++) {
                values = new ContentValues();
                values.put(id, eventDates.optJSONObject(i).optString(id));
                values.put(start_date, eventDates.optJSONObject(i).optString(start_date));
                db.insert(TABLE_EVENT_DATE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The handle is closed even after a failure, so no open database is left behind by
            // this call.
            db.close();
        }
    }

}
