/*
 * Robolectric tests that drive the app's login and sign-up screens as a guest would, then check
 * the records the shop backend kept and the session the app holds afterwards. Each test starts the
 * home screen, reaches LoginActivity through a gated tab or the drawer, works the fragment that
 * LoginActivity shows, and follows each screen the app starts by building it from the captured
 * intent. Results are read back through the inherited shop helper (users, OTPs, carts, guest ids)
 * and from the AppSession and GuestSession singletons and MainActivity's static views. The @Before
 * step must run first, because login sends the FCM token.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.listener.UserCallback;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.category.FacebookLoginCallback2;
import app.ui.category.FacebookProfileCallback;
import app.ui.category.LoginFragment;
import app.ui.category.OtpVerifyFragment;
import app.ui.category.SignUpFragment;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in and sign up, from MainActivity's gated tabs and the drawer's Login: mobile + OTP,
 * the sign-up form, Google and Facebook (their SDKs can't answer here: the test hands the account or profile to the
 * code's own handler), the e-mail fallback, and the guest's cart carried over to the user.
 */
public class LoginTest extends ShopTest {

    private static final String DEMO = "9876543210";

    /** The FCM token can't come here (login refuses "null"); Facebook's SDK starts from a provider Robolectric skips. */
    @Before
    public void tokenAndFacebook() {
        // Set again before each test, so the login request always carries it; a6 checks that the
        // user record's "fcm" field holds this value.
        AppSession.instance.newFcmToken = "test-fcm-token";
        Context context = RuntimeEnvironment.getApplication();
        // The application id and client token are read from resources and set before
        // sdkInitialize, which needs both.
        FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(context.getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(context);
    }

    @Test
    public void a6_mobileAndOtpLogsInAfterAWrongOtpIsRefusedAndAResend() throws Exception {
        LoginActivity login = openLogin(R.id.Baccount);
        OtpVerifyFragment otp = enterMobile(login, DEMO);
        assertEquals("Enter the OTP sent to " + DEMO, otp.sentNumbersText.getText().toString());

        String first = shop.lastOtp(DEMO);
        // Picks a pin that can never match: if the sent code is "1111" it types "2222", otherwise
        // "1111".
        otp.otpPinView.setText(first.equals("1111") ? "2222" : "1111");
        otp.enterOtpButton.performClick();
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the refused OTP did not lead anywhere.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The first tap comes while the countdown still runs, so no request goes out and the
        // progress dialog stays hidden.
        otp.resendText.performClick();
        assertFalse("no resend while counting down", otp.progressDialog.isShowing());
        // Advancing the main looper's clock by 20 seconds lets the countdown finish, and the label
        // switches to "RESEND OTP".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("RESEND OTP", otp.resendText.getText().toString());
        otp.resendText.performClick();
        assertTrue(otp.progressDialog.isShowing());
        // The dialog closes once the resend reply arrives, so lastOtp on the next step returns the
        // new code, not the first one.
        waitFor("the resent OTP", () -> !otp.progressDialog.isShowing());

        otp.otpPinView.setText(shop.lastOtp(DEMO));
        otp.enterOtpButton.performClick();
        awaitHome(login, "Demo");
        // The session must match the server's record: the same id, the same device token, and the
        // FCM token stored on the user.
        JSONObject user = shop.user(DEMO);
        assertEquals(user.getString("id"), AppSession.instance.userId);
        assertEquals("Demo", AppSession.instance.firstName);
        assertEquals(user.getString("token"), AppSession.instance.deviceToken);
        assertEquals("test-fcm-token", user.getString("fcm"));
    }

    @Test
    public void a6_numbersOutsideTheRulesAreRefusedAndAnUnknownOneFindsNoUser() {
        LoginActivity login = openLogin(R.id.Boffer);
        LoginFragment form = (LoginFragment) shown(login);
        // The two bad numbers break different rules and get different error texts: this one starts
        // with 5, the next has nine digits.
        form.mobileInput.setText("5876543210");
        form.nextButton.performClick();
        assertEquals("Please enter your valid mobile number", form.mobileInput.getError().toString());
        form.mobileInput.setText("987654321");
        form.nextButton.performClick();
        assertEquals("Please enter valid mobile number", form.mobileInput.getError().toString());
        // Neither bad number reached the server, so no progress dialog is showing.
        assertFalse(form.progressDialog.isShowing());

        // A well-formed number that no user has is sent to the server; the reply is "No User
        // Found", the form stays, and no OTP is recorded.
        form.mobileInput.setText("9000000001");
        form.nextButton.performClick();
        waitFor("the refusal", () -> "No User Found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login) instanceof LoginFragment);
        assertNull(shop.lastOtp("9000000001"));
    }

    @Test
    public void a7_signUpFormRegistersThenTheNewUserLogsIn() throws Exception {
        LoginActivity login = openLoginFromDrawer();
        SignUpFragment signUp = openSignUp(login);
        // Gender index 2 is stored as "Female"; the picker date gives "5-3-1990".
        fillSignUp(signUp, "Asha", "asha.rao@example.com", "9123456789", 2);
        assertEquals("5-3-1990", signUp.dobInput.getText().toString());
        signUp.nextButton.performClick();
        waitFor("back to login", () -> shown(login) instanceof LoginFragment);

        JSONObject user = shop.user("9123456789");
        assertEquals("Asha", user.getString("first_name"));
        assertEquals("asha.rao@example.com", user.getString("email"));
        assertEquals("5-3-1990", user.getString("dob"));
        assertEquals("Female", user.getString("gender"));
        // Registering alone does not log in, so the session's first name stays empty until the OTP
        // login below.
        assertEquals("", AppSession.instance.firstName);

        OtpVerifyFragment otp = enterMobile(login, "9123456789");
        otp.otpPinView.setText(shop.lastOtp("9123456789"));
        otp.enterOtpButton.performClick();
        awaitHome(login, "Asha");
        assertEquals(user.getString("id"), AppSession.instance.userId);
        assertEquals("Asha", AppSession.instance.firstName);
    }

    @Test
    public void a7_signUpRefusesABadFormAndAnExistingUserIsSentToLogin() throws Exception {
        LoginActivity login = openLogin(R.id.Bwishlist);
        SignUpFragment signUp = openSignUp(login);
        // An e-mail with no dot after the @ is refused before any request is sent.
        fillSignUp(signUp, "Asha", "asha.rao@example", "9123456789", 2);
        signUp.nextButton.performClick();
        assertEquals("Please enter your valid E-mail", signUp.emailInput.getError().toString());
        signUp.emailInput.setText("asha.rao@example.com");
        // Spinner index 0 counts as no gender chosen, which the toast below confirms.
        signUp.genderSpinner.setSelection(0);
        // Idling lets the spinner's selection callback run before the click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        signUp.nextButton.performClick();
        assertEquals("Please select your Gender.", ShadowToast.getTextOfLatestToast());
        assertNull(shop.user("9123456789"));

        // With a valid form but DEMO's number, the server reports an existing user; the app
        // returns to login, and the new e-mail is never registered.
        signUp.mobileInput.setText(DEMO);
        signUp.genderSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        signUp.nextButton.performClick();
        waitFor("back to login", () -> shown(login) instanceof LoginFragment);
        assertEquals("User Already ExistsPlease login your Google (or) Mobile Number ", ShadowToast.getTextOfLatestToast());
        assertNull(shop.user("asha.rao@example.com"));
        assertEquals("", AppSession.instance.firstName);
    }

    @Test
    public void a8_googleAccountRegistersAndLogsIn() throws Exception {
        LoginActivity login = openLogin(R.id.Bwishlist);
        LoginFragment form = (LoginFragment) shown(login);
        // The SDK's sign-in hub cannot answer under Robolectric, so the result is handed to the
        // fragment's own handler below.
        form.googleLayout.performClick();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        form.handleGoogleSignIn(new GoogleSignInResult(google("anna.lee@example.com", "Anna", "Lee"), Status.RESULT_SUCCESS));
        awaitHome(login, "Anna");
        JSONObject user = shop.user("anna.lee@example.com");
        assertEquals("Anna", user.getString("first_name"));
        assertEquals("Lee", user.getString("last_name"));
        assertEquals(user.getString("id"), AppSession.instance.userId);
        assertEquals("anna.lee@example.com", AppSession.instance.email);
    }

    @Test
    public void a8_googleSignUpWithAKnownEmailLogsIntoThatAccount() throws Exception {
        LoginActivity login = openLogin(R.id.Baccount);
        SignUpFragment signUp = openSignUp(login);
        // Google sign-up with an e-mail that is already known logs into that account: the session
        // gets DEMO's id and mobile number.
        signUp.handleGoogleSignIn(new GoogleSignInResult(google("demo.customer@example.com", "Demo", "Customer"), Status.RESULT_SUCCESS));
        awaitHome(login, "Demo");
        assertEquals(shop.user(DEMO).getString("id"), AppSession.instance.userId);
        assertEquals(DEMO, AppSession.instance.mobileNumber);
    }

    @Test
    public void a9_facebookProfileWithoutEmailGoesThroughTheEmailOtpAndItsResend() throws Exception {
        LoginActivity login = openLogin(R.id.Boffer);
        LoginFragment form = (LoginFragment) shown(login);
        form.facebookLayout.performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The profile has no "email", which sends the flow to EmailRequiredActivity with the
        // Facebook id in the intent.
        new FacebookLoginCallback2(form).onCompleted(new JSONObject()
                .put("first_name", "Ravi").put("last_name", "Kumar").put("id", "fb-777"), null);
        Intent next = awaitStart(login, EmailRequiredActivity.class);
        assertEquals("fb-777", next.getStringExtra("id"));

        // Robolectric records started intents but does not launch them, so each next screen is
        // built from the captured intent.
        EmailRequiredActivity required = Robolectric.buildActivity(EmailRequiredActivity.class, next).setup().get();
        required.emailInput.setText("ravi.kumar@example.com");
        required.continueButton.performClick();
        next = awaitStart(required, EmailVerificationOTPActivity.class);
        EmailVerificationOTPActivity verify = Robolectric.buildActivity(EmailVerificationOTPActivity.class, next).setup().get();
        assertEquals("Enter the OTP sent to ravi.kumar@example.com", verify.sentNumbersText.getText().toString());

        String sent = shop.lastEmailOtp("ravi.kumar@example.com");
        // The same never-matching pin as in a6; a refused e-mail OTP must not create the user.
        verify.pinView.setText(sent.equals("1111") ? "2222" : "1111");
        verify.enterOtpButton.performClick();
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shop.user("ravi.kumar@example.com"));

        // Advances the clock by 60 seconds so that timers posted by the screen have run before the
        // resend tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        verify.resendOtpText.performClick();
        waitFor("the resent e-mail OTP", () -> "OTP Success send".equals(ShadowToast.getTextOfLatestToast()));
        verify.pinView.setText(shop.lastEmailOtp("ravi.kumar@example.com"));
        verify.enterOtpButton.performClick();
        awaitHome(verify, "Ravi");
        JSONObject user = shop.user("ravi.kumar@example.com");
        assertEquals("Ravi", user.getString("first_name"));
        assertEquals(user.getString("id"), AppSession.instance.userId);
        assertEquals("ravi.kumar@example.com", AppSession.instance.email);
    }

    @Test
    public void a9_facebookSignUpRegistersAndTheSameIdLaterLogsInWithoutEmail() throws Exception {
        LoginActivity login = openLogin(R.id.Baccount);
        SignUpFragment signUp = openSignUp(login);
        // This profile carries an e-mail, so sign-up registers the user and logs them straight in.
        new FacebookProfileCallback(signUp).onCompleted(new JSONObject().put("first_name", "Meena").put("last_name", "Iyer")
                .put("email", "meena.iyer@example.com").put("id", "fb-888"), null);
        awaitHome(login, "Meena");
        String id = shop.user("meena.iyer@example.com").getString("id");
        assertEquals(id, AppSession.instance.userId);

        // Popping the sign-up entry brings LoginFragment back, so the login callback gets the form
        // that is showing.
        login.getSupportFragmentManager().popBackStackImmediate();
        // Same Facebook id without an e-mail: the known id logs in directly, and the session's
        // e-mail comes from the stored record.
        new FacebookLoginCallback2((LoginFragment) shown(login)).onCompleted(new JSONObject()
                .put("first_name", "Meena").put("last_name", "Iyer").put("id", "fb-888"), null);
        awaitHome(login, "Meena");
        assertEquals(id, AppSession.instance.userId);
        assertEquals("meena.iyer@example.com", AppSession.instance.email);
    }

    @Test
    public void a10_theGuestsCartBelongsToTheUserAfterLogin() throws Exception {
        LoginActivity login = openLogin(R.id.Baccount);
        String guest = GuestSession.instance.user;
        // Product "103" with quantity 2 makes one cart line for the guest.
        addToGuestCart(login, guest, "103", 2);
        assertEquals(1, shop.cart(guest).getJSONArray("data").length());

        LoginFragment form = (LoginFragment) shown(login);
        form.handleGoogleSignIn(new GoogleSignInResult(google("demo.customer@example.com", "Demo", "Customer"), Status.RESULT_SUCCESS));
        awaitHome(login, "Demo");
        // After login the line sits under the user's id, with its product and quantity unchanged.
        JSONArray lines = shop.cart(shop.user(DEMO).getString("id")).getJSONArray("data");
        assertEquals(1, lines.length());
        assertEquals("103", lines.getJSONObject(0).getString("parentId"));
        assertEquals(2, lines.getJSONObject(0).getInt("quantity"));
        // The guest's cart is empty, its id is gone from the shop, and the stored guest id is the
        // empty string; the default "x" would show up if the key were missing.
        assertEquals(0, shop.cart(guest).getJSONArray("data").length());
        assertFalse(shop.guestIds().contains(guest));
        assertEquals("", login.getSharedPreferences("Gust_Prefernce", 0).getString("gust_user", "x"));
        // The badge counts cart lines, so the single line moved from the guest cart shows as "1".
        waitFor("the home's cart badge", () -> "1".equals(MainActivity.cartCountText.getText().toString()));
    }

    /** The start (StartTest.start()) and the guest id it fetches. */
    private static MainActivity start() {
        MainActivity main = StartTest.start();
        // GuestSession.userMessage turns "true" once the guest id has arrived; the gated tabs rely
        // on it.
        waitFor("the guest id", () -> "true".equals(GuestSession.instance.userMessage));
        return main;
    }

    /** A gated bottom-bar tab, tapped by a guest, opens LoginActivity. */
    private static LoginActivity openLogin(int tab) {
        MainActivity main = start();
        // A guest's tap on a gated tab starts LoginActivity instead of switching, so the selection
        // stays on home.
        MainActivity.bottomNavigationView.setSelectedItemId(tab);
        assertEquals("a guest's tap leaves the tab unselected", R.id.nav_home, MainActivity.bottomNavigationView.getSelectedItemId());
        return showLogin(awaitStart(main, LoginActivity.class));
    }

    private static LoginActivity openLoginFromDrawer() {
        MainActivity main = start();
        // For a guest the drawer's log_out item is titled "Login"; firing it starts LoginActivity.
        assertEquals("Login", main.navigationView.getMenu().findItem(R.id.log_out).getTitle().toString());
        main.navigationView.getMenu().performIdentifierAction(R.id.log_out, 0);
        return showLogin(awaitStart(main, LoginActivity.class));
    }

    private static LoginActivity showLogin(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // setup() runs the lifecycle, but the fragment transaction needs a looper pass to commit
        // before shown() can find it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(login) instanceof LoginFragment);
        assertEquals("Login", LoginActivity.loginTitle.getText().toString());
        return login;
    }

    private static Fragment shown(LoginActivity login) {
        // Returns whichever of the login, OTP or sign-up fragments is in the container right now,
        // or null if none is.
        return login.getSupportFragmentManager().findFragmentById(R.id.fragment_container_login);
    }

    private static OtpVerifyFragment enterMobile(LoginActivity login, String mobile) {
        LoginFragment form = (LoginFragment) shown(login);
        form.mobileInput.setText(mobile);
        form.nextButton.performClick();
        // The OTP fragment replaces the form only after the server's reply arrives, so this waits
        // rather than idling once.
        waitFor("the OTP screen", () -> shown(login) instanceof OtpVerifyFragment);
        return (OtpVerifyFragment) shown(login);
    }

    private static SignUpFragment openSignUp(LoginActivity login) {
        ((LoginFragment) shown(login)).signUpText.performClick();
        // Idling commits the replacement with SignUpFragment before the title and cast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sign Up", LoginActivity.loginTitle.getText().toString());
        return (SignUpFragment) shown(login);
    }

    /** Types the form; the date of birth through the picker (5 March 1990), the gender through the spinner. */
    private static void fillSignUp(SignUpFragment signUp, String name, String email, String mobile, int gender) {
        signUp.userNameInput.setText(name);
        signUp.lastNameInput.setText("Rao");
        signUp.emailInput.setText(email);
        signUp.mobileInput.setText(mobile);
        signUp.dobInput.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so 2 is March; the form shows "5-3-1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signUp.genderSpinner.setSelection(gender);
        // Idling runs the spinner's selection callback so the chosen gender is in place before
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account as Google's SDK returns it: id, e-mail, display, given and family name (the SDK's own factory). */
    private static GoogleSignInAccount google(String email, String given, String family) {
        // The id is "g-" plus the given name, for example "g-Anna", and the display name is "Anna
        // Lee"; the other slots get null, 0L, the e-mail again and an empty scope set.
        return GoogleSignInAccount.zaa("g-" + given, null, email, given + " " + family, given, family, null, 0L, email,
                new HashSet<>());
    }

    /** Puts a line in the guest's cart with the app's sender, as the product screens send it. */
    private static void addToGuestCart(Activity activity, String guest, String productId, int quantity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", guest);
        params.put("productId", productId);
        params.put("parentId", productId);
        // The quantity goes as a string, like the other values in the map.
        params.put("quantity", String.valueOf(quantity));
        // A one-element array lets the anonymous callback hand the reply out, since locals it
        // captures must be effectively final.
        JSONObject[] reply = new JSONObject[1];
        // Building the call sends the request; nothing else is invoked on it, and the wait below
        // depends on that.
        new LoginApiCall(activity, new UserCallback() {
            public void onSuccess3(JSONObject response, String tag) { reply[0] = response; }
            // Any error reply fails the test at once.
            public void onError2(int code, String error) { throw new AssertionError(error); }
        }, "addToCartGuest", ApiUrls.addToCartGuest, params);
        waitFor("the guest's cart", () -> reply[0] != null);
        // The shop must accept the line, or the later cart checks would test nothing.
        assertEquals("true", reply[0].optString("status"));
    }

    /** The screen opens MainActivity, and MainActivity shows the user logged in (drawer's "Logout" and name). */
    private static void awaitHome(Activity from, String name) {
        // The started MainActivity is built from its intent so that its drawer and name show the
        // logged-in state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStart(from, MainActivity.class)).setup().get();
        assertEquals("Logout", main.navigationView.getMenu().findItem(R.id.log_out).getTitle().toString());
        assertEquals(name, MainActivity.navUserNameView.getText().toString());
    }

    /** Runs the looper until the screen starts the given activity; returns its intent. */
    private static Intent awaitStart(Activity from, Class<? extends Activity> screen) {
        // Holds the matching intent across polls, because the lambda cannot assign a local.
        Intent[] seen = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped while polling continues.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                seen[0] = next;
            }
            // Once the wanted intent is seen, it stays recorded, so later polls that return null
            // still report success.
            return seen[0] != null;
        });
        // Guards the return value, so a caller never receives null.
        assertNotNull(seen[0]);
        return seen[0];
    }
}
