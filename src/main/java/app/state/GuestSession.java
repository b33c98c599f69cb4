/*
 * Keeps a guest user string and message tied to the "Gust_Prefernce" preferences file. loadUser
 * keeps the current field value for any missing key. clearUser writes empty strings rather than
 * removing keys and leaves the in-memory fields as they are.
 */
package app.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GuestSession {

    public SharedPreferences.Editor editor;
    public String user = "";
    public String userMessage = "";
    public static GuestSession instance = new GuestSession();

    public void loadUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Gust_Prefernce",
                Activity.MODE_PRIVATE);
        this.user = pref.getString("gust_user", user);
        this.userMessage = pref.getString("gust_user_message", userMessage);
    }

    public boolean clearUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Gust_Prefernce",
                Activity.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString("gust_user", "");
        editor.putString("gust_user_message", "");

        return editor.commit();

    }
}
