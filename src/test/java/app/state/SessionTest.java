/*
 * Checks that AppSession survives a restart: fields saved by one instance load into a fresh one,
 * the password and raw token are not written, and after clearSession a fresh instance loads empty
 * strings.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "the login survives a restart": the session is kept in the app's preferences. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userSessionIsSavedLoadedAndCleared() {
        AppSession session = new AppSession();
        session.userId = "7";
        session.firstName = "Asha";
        session.mobileNumber = "9876543210";
        session.deviceToken = "tok-7";
        session.password = "secret";
        session.token = "tok-7";
        session.saveSession(context);
        // Opens the same preferences file AppSession writes, to look at the stored keys directly.
        SharedPreferences stored = context.getSharedPreferences("Main_prefence", Context.MODE_PRIVATE);
        // Only these two keys are checked; the other fields are expected on disk.
        assertFalse("no password on disk", stored.contains("user_password") || stored.contains("user_token"));

        AppSession restarted = new AppSession();
        restarted.loadSession(context);
        assertEquals("7", restarted.userId);
        assertEquals("Asha", restarted.firstName);
        assertEquals("9876543210", restarted.mobileNumber);
        assertEquals("tok-7", restarted.deviceToken);

        restarted.clearSession(context);
        AppSession afterLogout = new AppSession();
        afterLogout.loadSession(context);
        // Cleared fields load as empty strings rather than null.
        assertEquals("", afterLogout.userId);
        assertEquals("", afterLogout.firstName);
        assertEquals("", afterLogout.deviceToken);
    }
}
