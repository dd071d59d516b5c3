/*
 * Keeps the signed-in user's profile, social-login details, last finished booking, location and a
 * few app flags in one private preferences file. Each public string field is used as one key.
 * Getters read the preferences directly and return fixed defaults when a key is absent. Logout
 * clears every key except auto-start and the last latitude and longitude. The three Validate
 * methods are standalone regular-expression checks that do not touch stored state.
 */
package garvaza.msolving.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper over the "GARVAZA" SharedPreferences file for session, booking and device state. All
 * setters share one Editor and commit synchronously.
 */
public class UserFunctions {
    private static final String TAG = UserFunctions.class.getSimpleName();
    SharedPreferences pref;
    Editor editor;
    Context _context;
    /**
     * Private mode restricts the preferences file to this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "GARVAZA";

    /**
     * The string values of these fields are the keys in the file, so changing a value leaves data
     * saved under the old key unreachable.
     */
    public final String IS_LOGIN = "IS_LOGIN";

    public final String USER_ID = "USER_ID";
    public final String FIRST_NAME = "FIRST_NAME";
    public final String LAST_NAME = "LAST_NAME";
    public final String EMAIL = "EMAIL";
    /**
     * No method in this class writes PASSWORD, so getUserDetails reports an empty string for it
     * unless the key was stored by other means.
     */
    public final String PASSWORD = "PASSWORD";
    public final String AVATAR = "AVATAR";
    public final String PHONE = "PHONE";
    public final String ARO_ID = "ARO_ID";

    public final String VERSION = "VERSION";

    public final String SOC_FIRST_NAME = "SOC_FIRST_NAME";
    public final String SOC_LAST_NAME = "SOC_LAST_NAME";
    public final String SOC_APP_NAME = "SOC_APP_NAME";
    public final String SOC_APP_ID = "SOC_APP_ID";
    public final String SOC_IMAGES = "SOC_IMAGES";
    public final String SOC_ACCESS_TOKEN = "SOC_ACCESS_TOKEN";
    public final String SOC_EMAIL = "SOC_EMAIL";
    public final String SOC_GENDER = "SOC_GENDER";
    public final String SOC_BIRTH_DATE = "SOC_BIRTH_DATE";


    public final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    public final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";



    public final String IS_AUTO_START = "IS_AUTO_START";

    public final String NOTIF_COUNTER = "NOTIF_COUNTER"; //key for counting Notification

    public final String LAST_SALDO = "LAST_SALDO";

    public final String HAS_DONE_BOOKING = "HAS_DONE_BOOKING";
    public final String DONE_BOOKING_STUDIO_NAME = "DONE_BOOKING_STUDIO_NAME";
    public final String DONE_BOOKING_ORDER_ID = "DONE_BOOKING_ORDER_ID";
    public final String DONE_BOOKING_ORDER_NO = "DONE_BOOKING_ORDER_NO";
    public final String BOOKING_DATE = "BOOKING_DATE";
    public final String CUSTOMER_NAME = "CUSTOMER_NAME";
    public final String BOOKING_NAME = "BOOKING_NAME";
    public final String DONE_BOOKING_LAST_POPUP = "DONE_BOOKING_LAST_POPUP";
    public final String STUDIO_BOOKING_DELAY_REASON_ID = "STUDIO_BOOKING_DELAY_REASON_ID";
    public final String CUSTOMER_BOOKING_DELAY_REASON_ID = "CUSTOMER_BOOKING_DELAY_REASON_ID";

    /**
     * The lint warning is suppressed because edit() is called here without a commit; each setter
     * commits its own puts, so no edits stay pending between calls.
     */
    @SuppressLint("CommitPrefEdits")
    public UserFunctions(Context context) {
        _context        = context;
        pref            = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor          = pref.edit();
    }

    /**
     * Stores customer and booking names, where setDoneBooking stores a studio name instead; the
     * date, order and delay-reason keys are shared, so whichever of the two methods runs last sets
     * them.
     */
    public void setDoneBookingStudio(boolean hasDoneBooking, String customerName, String bookingName, String bookingDate, String orderId, String orderNo, String studio_booking_delay_reason_id, String cust_booking_delay_reason_id){
        editor.putBoolean(HAS_DONE_BOOKING, hasDoneBooking);
        editor.putString(CUSTOMER_NAME, customerName);
        editor.putString(BOOKING_NAME, bookingName);
        editor.putString(BOOKING_DATE, bookingDate);
        editor.putString(DONE_BOOKING_ORDER_ID, orderId);
        editor.putString(DONE_BOOKING_ORDER_NO, orderNo);
        editor.putString(STUDIO_BOOKING_DELAY_REASON_ID, studio_booking_delay_reason_id);
        editor.putString(CUSTOMER_BOOKING_DELAY_REASON_ID, cust_booking_delay_reason_id);
        editor.commit();
    }

    /**
     * Keys not written here keep their earlier values, so a customer or booking name saved by
     * setDoneBookingStudio can remain alongside the studio name.
     */
    public void setDoneBooking(boolean hasDoneBooking, String studioName, String bookingDate, String orderId, String orderNo, String studio_booking_delay_reason_id, String cust_booking_delay_reason_id){
        editor.putBoolean(HAS_DONE_BOOKING, hasDoneBooking);
        editor.putString(DONE_BOOKING_STUDIO_NAME, studioName);
        editor.putString(BOOKING_DATE, bookingDate);
        editor.putString(DONE_BOOKING_ORDER_ID, orderId);
        editor.putString(DONE_BOOKING_ORDER_NO, orderNo);
        editor.putString(STUDIO_BOOKING_DELAY_REASON_ID, studio_booking_delay_reason_id);
        editor.putString(CUSTOMER_BOOKING_DELAY_REASON_ID, cust_booking_delay_reason_id);
        editor.commit();
    }

    /**
     * The time is kept as a string; until one is stored, GetLastDonePopup returns "0.0", which
     * parses as zero.
     */
    public void SetLastDonePopup(String millis){
        editor.putString(DONE_BOOKING_LAST_POPUP, millis);
        editor.commit();
    }

    public String GetLastDonePopup(){
        return pref.getString(DONE_BOOKING_LAST_POPUP, "0.0");
    }

    public String getCustomerName(){
        return pref.getString(CUSTOMER_NAME, "");
    }

    public String getBookingName(){
        return pref.getString(BOOKING_NAME, "");
    }

    public Boolean getHasDoneBooking(){
        return pref.getBoolean(HAS_DONE_BOOKING, false);
    }

    public String doneBookingStudioName(){
       return pref.getString(DONE_BOOKING_STUDIO_NAME, "");
    }

    public  String doneBookingDate(){
        return pref.getString(BOOKING_DATE, "");
    }

    public String GetDoneBookingOrderId(){
        return pref.getString(DONE_BOOKING_ORDER_ID, "");
    }

    public String GetDoneBookingOrderNo(){
        return pref.getString(DONE_BOOKING_ORDER_NO, "");
    }

    /**
     * The default is the four-letter string "null", not a Java null, so an unset value and a
     * stored "null" read the same.
     */
    public String getStudioBookingDelayReasonId(){
        return pref.getString(STUDIO_BOOKING_DELAY_REASON_ID, "null");
    }

    public String getCustomerBookingDelayReasonId(){
        return pref.getString(CUSTOMER_BOOKING_DELAY_REASON_ID, "null");
    }

    public void setLastSaldo(String lastSaldo) {
        editor.putString(LAST_SALDO, lastSaldo);
        editor.commit();
    }

    public String getLastSaldo() {
        return pref.getString(LAST_SALDO, "0.00");
    }

    /**
     * Logout removes NOTIF_COUNTER, so getNotifCounter reads 0 again afterwards.
     */
    public void setNotifCounter(int counter) {
        editor.putInt(NOTIF_COUNTER, counter);
        editor.commit();
    }

    public int getNotifCounter() { return pref.getInt(NOTIF_COUNTER, 0); }
    public void setAutoStart(boolean status) {
        editor.putBoolean(IS_AUTO_START, status);
        editor.commit();
    }
    /**
     * IS_AUTO_START survives Logout, so this flag keeps its value across sessions.
     */
    public boolean getAutoStart() { return pref.getBoolean(IS_AUTO_START, false); }
    public boolean IsLogin(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setLoginStatus(boolean status){
        editor.putBoolean(IS_LOGIN, status);
        editor.commit();
    }

    /**
     * Loops over a snapshot of all keys and removes them through the editor, so the map being
     * iterated is never modified; everything not excluded below is cleared in one commit,
     * including the login flag, booking state, counter, version and social-login data.
     */
    public void Logout() {
        Map<String,?> keys = pref.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()) {
            // The comparison ignores case, so a key such as "is_auto_start" would also be kept.
            if (!entry.getKey().equalsIgnoreCase(IS_AUTO_START) &&
                    !entry.getKey().equalsIgnoreCase(CURRENT_LATITUDE) &&
                    !entry.getKey().equalsIgnoreCase(CURRENT_LONGITUDE)) {

                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    /**
     * IS_LOGIN is set to true in the same commit as the profile, so IsLogin and the profile fields
     * change together.
     */
    public void createLoginSession(String user_id, String first_name, String last_name, String email, String avatar, String phone, String aro_id){
        editor.putString(USER_ID, user_id);
        editor.putString(FIRST_NAME, first_name);
        editor.putString(LAST_NAME, last_name);
        editor.putString(EMAIL, email);
        editor.putString(AVATAR, avatar);
        editor.putString(FIRST_NAME, first_name);
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(PHONE, phone);
        editor.putString(ARO_ID, aro_id);
        editor.commit();
    }

    /**
     * Both values are stored as strings and are kept by Logout.
     */
    public void SetLatitudeLongitude(String latitude, String longitude){
        editor.putString(CURRENT_LATITUDE, latitude);
        editor.putString(CURRENT_LONGITUDE, longitude);
        editor.commit();
    }

    /**
     * Social-login data lives under separate SOC_ keys and does not set IS_LOGIN;
     * destroyLoginSocmed removes exactly these nine keys.
     */
    public void createLoginSocmed(String first_name, String last_name,String app_name,String app_id,String access_token,String images, String email, String gender,String birthDate){
        editor.putString(SOC_FIRST_NAME, first_name);
        editor.putString(SOC_LAST_NAME, last_name);
        editor.putString(SOC_APP_NAME, app_name);
        editor.putString(SOC_APP_ID, app_id);
        editor.putString(SOC_IMAGES, images);
        editor.putString(SOC_ACCESS_TOKEN, access_token);
        editor.putString(SOC_EMAIL, email);
        editor.putString(SOC_GENDER, gender);
        editor.putString(SOC_BIRTH_DATE, birthDate);
        editor.commit();
    }

    public void destroyLoginSocmed(){
        editor.remove(SOC_FIRST_NAME);
        editor.remove(SOC_LAST_NAME);
        editor.remove(SOC_APP_NAME);
        editor.remove(SOC_APP_ID);
        editor.remove(SOC_IMAGES);
        editor.remove(SOC_ACCESS_TOKEN);
        editor.remove(SOC_EMAIL);
        editor.remove(SOC_GENDER);
        editor.remove(SOC_BIRTH_DATE);
        editor.commit();
    }

    /**
     * Every value falls back to an empty string, so the map always holds these eight keys, even
     * before login, and an unset field cannot be told apart from an empty one.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(USER_ID, pref.getString(USER_ID, ""));
        user.put(FIRST_NAME, pref.getString(FIRST_NAME, ""));
        user.put(LAST_NAME, pref.getString(LAST_NAME, ""));
        user.put(EMAIL, pref.getString(EMAIL, ""));
        user.put(PASSWORD, pref.getString(PASSWORD, ""));
        user.put(AVATAR, pref.getString(AVATAR, ""));
        user.put(PHONE, pref.getString(PHONE, ""));
        user.put(ARO_ID, pref.getString(ARO_ID, ""));
        return user;
    }
    public void setAppVersion(int app_version) {
        editor.putInt(VERSION, app_version);
        editor.commit();
    }

    /**
     * Logout also removes VERSION, so this returns 0 after logout until setAppVersion runs again.
     */
    public int getVersion() {
        return pref.getInt(VERSION, 0);
    }

    public String getUserId(){
        return pref.getString(USER_ID, "");
    }

    /**
     * Names are joined with one space, so with nothing stored the result is " ", and a first name
     * "A" with no last name gives "A ".
     */
    public String getFullname(){
        return pref.getString(FIRST_NAME, "") +" "+pref.getString(LAST_NAME, "");
    }

    public String getEmail(){
        return pref.getString(EMAIL, "");
    }

    public String getAvatar(){
        return pref.getString(AVATAR, "");
    }

    public String getPhone(){
        return pref.getString(PHONE, "");
    }

    public String getLatitude(){
        return pref.getString(CURRENT_LATITUDE, "");
    }

    public String getLongitude(){
        return pref.getString(CURRENT_LONGITUDE, "");
    }

    public String getAroId(){
        return pref.getString(ARO_ID, "");
    }

    /**
     * Accepts one or more ASCII letters, spaces, commas or periods; digits, hyphens, apostrophes
     * and accented letters fail, so "O'Neil" is rejected. A null argument throws
     * NullPointerException.
     */
    public boolean Validatename(String name){
        return name.matches("^[a-zA-Z ,.]{1,}$");
    }

    public boolean ValidateEmail(String email){
        return email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }

    /**
     * Only 6 to 17 digits pass, so a leading plus, spaces or dashes fail: "+12345678" is rejected
     * while "0812345" passes.
     */
    public boolean ValidatePhone(String phone){
        return phone.matches("^[0-9]{6,17}$");
    }


}
