/*
 * Tests the account screens end to end with Robolectric against the shop server from ShopTest;
 * each test logs in, opens MainActivity through start() and then builds each following screen from
 * the Intent the previous one started. The screens keep their views in fields, many of them
 * static, which the tests set and read directly. next() and awaitNext() take started intents
 * through main's shadow, so main must be set by start() or openAccountTab() first; the tests also
 * take screens started from the other activities built here through them. Shop state is seeded
 * with post(...), read back through user(), addresses() and notifications(), and waitFor polls
 * until asynchronous replies have landed.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.Syvelix.UserApp.StartTest.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.state.AppSession;
import app.ui.category.AccountFragment;
import com.Syvelix.UserApp.NagivationActivity.NAccountActivity;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account, profile, addresses and notifications: from MainActivity's Account tab and the drawer's
 * notification entry, against the shop stand-in's catalogue user (Demo Customer, 9876543210).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest extends ShopTest {

    /**
     * Set by openAccountTab or start(); next() and awaitNext() read started screens through it.
     */
    private MainActivity main;

    /** The Account tab reads the user from the shop into the session and shows it; both account screens open the editor and the address list. */
    @Test
    public void accountTabShowsTheShopsUserAndOpensProfileAndAddresses() throws Exception {
        logIn();
        openAccountTab();
        // These values come from the shop's user record, which openAccountTab has waited to see in
        // the session.
        assertEquals("Demo Customer", AccountFragment.firstNameField.getText().toString());
        assertEquals("demo.customer@example.com", AccountFragment.emailField.getText().toString());
        assertEquals("9876543210", AccountFragment.phoneField.getText().toString());
        // The date of birth shows as day-month-year without leading zeros.
        assertEquals("5-3-1990", AccountFragment.dobField.getText().toString());
        assertTrue(AccountFragment.maleButton.isChecked());
        // The tab only displays the profile; editing happens in UpdateProfileActivity.
        assertFalse(AccountFragment.firstNameField.isEnabled());

        click(AccountFragment.updateProfileButton);
        assertEquals(UpdateProfileActivity.class.getName(), next().getComponent().getClassName());
        click(AccountFragment.viewAddressButton);
        assertEquals(AddressListActivity.class.getName(), next().getComponent().getClassName());

        // Asserted right after setup, so this screen shows what the session already holds from the
        // tab.
        NAccountActivity stored = Robolectric.buildActivity(NAccountActivity.class).setup().get();
        assertEquals("Customer", NAccountActivity.lastNameField.getText().toString());
        assertEquals("demo.customer@example.com", NAccountActivity.emailField.getText().toString());
        assertTrue(NAccountActivity.maleButton.isChecked());
        click(NAccountActivity.updateProfileButton);
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
        click(NAccountActivity.viewAddressButton);
        assertEquals(AddressListActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
        click(NAccountActivity.backButton);
        assertTrue(stored.isFinishing());
    }

    /** Name, date of birth (picker) and gender edited; e-mail and mobile locked; the shop stores it and the Account tab shows it. */
    @Test
    public void editedProfileIsStoredAtTheShopAndShownOnTheAccountTab() throws Exception {
        logIn();
        openAccountTab();
        click(AccountFragment.updateProfileButton);
        // Built from the started Intent so the editor gets the extras the tab put on it.
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class, next()).setup().visible().get();
        assertFalse(edit.emailInput.isEnabled());
        assertFalse(edit.phoneInput.isEnabled());

        edit.firstNameInput.setText("Deepa");
        edit.lastNameInput.setText("Kumar");
        click(edit.dobInput);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 is July and the field reads 15-7-1991.
        picker.updateDate(1991, 6, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("15-7-1991", edit.dobInput.getText().toString());
        click(edit.femaleButton);
        // Picking a gender in the editor leaves the session alone until the shop's reply to the
        // update comes back.
        assertEquals("the session keeps the shop's gender until the update", "male", AppSession.instance.gender);
        click(edit.updateButton);

        // Waits first for the shop's record, then for the session, because the tab is filled from
        // the session only after the reply.
        waitFor("the shop to store the profile", () -> "Deepa".equals(user().optString("first_name")));
        JSONObject stored = user();
        assertEquals("Kumar", stored.getString("last_name"));
        assertEquals("15-7-1991", stored.getString("dob"));
        assertEquals("Female", stored.getString("gender"));
        // The locked e-mail goes up unchanged.
        assertEquals("demo.customer@example.com", stored.getString("email"));
        waitFor("the session to take the reply", () -> "Deepa".equals(AppSession.instance.firstName));
        // The tab's first-name field shows the first and last name together.
        assertEquals("Deepa Kumar", AccountFragment.firstNameField.getText().toString());
        assertEquals("15-7-1991", AccountFragment.dobField.getText().toString());
        assertTrue(AccountFragment.femaleButton.isChecked());
    }

    /** An empty list; a new address: the city picker lists and filters the shop's cities, a pick fills the pincode, a missing city is refused. */
    @Test
    public void addedAddressTakesThePickedCitysPincodeAndShowsInTheList() throws Exception {
        logIn();
        AddressListActivity list = openAddressList();
        // A freshly logged-in user has no addresses, so the list shows its empty layout.
        waitFor("the empty list", () -> list.emptyLayout.getVisibility() == View.VISIBLE);

        click(list.addAddressBtn);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next()).setup().visible().get();
        // The phone is filled from the session and cannot be edited.
        assertEquals("9876543210", add.phoneField.getText().toString());
        assertFalse(add.phoneField.isEnabled());
        add.firstNameField.setText("Demo Customer");
        add.addressField.setText("7 Car Street");
        add.landmarkField.setText("Opposite the park");
        click(add.findViewById(R.id.radioButton_home));
        // Saving without a city is refused on the city button, and the check below confirms
        // nothing was posted.
        click(AddAddressActivity.saveButton);
        assertEquals("Please select your city", AddAddressActivity.cityButton.getError().toString());
        assertEquals(0, addresses().length());

        click(AddAddressActivity.cityButton);
        SpinnerActivity picker = Robolectric.buildActivity(SpinnerActivity.class, next()).setup().visible().get();
        waitFor("the shop's cities", () -> picker.adapter != null);
        // Cities are listed in the order the shop returns them, each row showing the city's
        // pincode in its status field.
        assertEquals(List.of("Hasthampatti", "Omalur", "Salem Town", "Yercaud"), texts(rows(picker.cityList), R.id.city_name));
        assertEquals(List.of("636007", "636455", "636001", "636601"), texts(rows(picker.cityList), R.id.city_status));
        // Lower-case "sal" finds "Salem Town", so the filter ignores case; the other three names
        // do not contain it.
        picker.searchField.setText("sal");
        assertEquals(List.of("Salem Town"), texts(rows(picker.cityList), R.id.city_name));
        // A tap finishes the picker and writes the city and its pincode into the add screen's
        // static fields.
        click(rows(picker.cityList).get(0));
        assertTrue(picker.isFinishing());
        assertEquals("Salem Town", AddAddressActivity.cityButton.getText().toString());
        assertEquals("636001", AddAddressActivity.pincodeFields.getText().toString());

        click(AddAddressActivity.saveButton);
        waitFor("the shop to store the address", () -> addresses().length() == 1);
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("636001", saved.getString("postal_code"));
        // Home is stored as type "1"; seedAddress uses "2" for Work.
        assertEquals("1", saved.getString("type"));
        // The list is only started after the shop replies, with CLEAR_TOP so the list already on
        // the stack is brought back rather than a second one stacked on it.
        Intent back = awaitNext();
        assertEquals(AddressListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AddressListActivity reopened = Robolectric.buildActivity(AddressListActivity.class, back).setup().visible().get();
        waitFor("the new address", () -> reopened.adapter != null);
        View row = rows(reopened.addressRecycler).get(0);
        assertEquals("Home", text(row, R.id.pro_types));
        // A row joins address, landmark, city and pincode with " , ".
        assertEquals("7 Car Street , Opposite the park , Salem Town , 636001", text(row, R.id.address));
    }

    /** Editing shows the district's name looked up at the shop; the change is saved with the address's own ids and shows in the list. */
    @Test
    public void editedAddressKeepsItsDistrictAndShowsTheChange() throws Exception {
        logIn();
        // Seeds a Work address in district 522 with the landmark "Near the temple".
        seedAddress("12 Mill Road", "Tiruchengode", "637211", "522");
        AddressListActivity list = openAddressList();
        waitFor("the address", () -> list.adapter != null);
        View row = rows(list.addressRecycler).get(0);
        assertEquals("Work", text(row, R.id.pro_types));
        click(row.findViewById(R.id.edit));

        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, next()).setup().visible().get();
        // The edit screen looks the district's name up at the shop by its id, so it fills in later
        // than the other fields.
        waitFor("the district's name", () -> "Namakkal".equals(EditAddressActivity.districtButton.getText().toString()));
        assertEquals("Tamil Nadu", EditAddressActivity.stateButton.getText().toString());
        assertEquals("637211", EditAddressActivity.pincodeInput.getText().toString());
        edit.addressInput.setText("14 Mill Road");
        click(EditAddressActivity.saveButton);

        waitFor("the shop to store the change", () -> "14 Mill Road".equals(addresses().optJSONObject(0).optString("address")));
        JSONObject saved = addresses().getJSONObject(0);
        // The district id is kept under the shop's field name as spelled there.
        assertEquals("522", saved.getString("distrinct_id"));
        assertEquals("2", saved.getString("type"));
        Intent back = awaitNext();
        assertEquals(AddressListActivity.class.getName(), back.getComponent().getClassName());
        AddressListActivity reopened = Robolectric.buildActivity(AddressListActivity.class, back).setup().visible().get();
        waitFor("the list", () -> reopened.adapter != null);
        // Only the street changed; the seeded landmark, city and pincode stay in the line.
        assertEquals("14 Mill Road , Near the temple , Tiruchengode , 637211", text(rows(reopened.addressRecycler).get(0), R.id.address));
    }

    /** Delete removes the address at the shop (a DELETE carrying the stored token) and the list reloads without it. */
    @Test
    public void deletedAddressLeavesTheShopAndTheList() throws Exception {
        logIn();
        seedAddress("12 Mill Road", "Tiruchengode", "637211", "522");
        seedAddress("7 Car Street", "Salem Town", "636001", "521");
        AddressListActivity list = openAddressList();
        waitFor("two addresses", () -> list.adapter != null && list.adapter.getItemCount() == 2);
        // The list sets a new adapter when it reloads after a delete, so comparing with this
        // reference shows the reload has happened.
        RecyclerView.Adapter<?> before = list.adapter;
        // The first row is the first seeded address, "12 Mill Road".
        click(rows(list.addressRecycler).get(0).findViewById(R.id.delete));

        waitFor("the reloaded list", () -> list.adapter != before && list.adapter != null);
        JSONArray left = addresses();
        assertEquals(1, left.length());
        assertEquals("7 Car Street", left.getJSONObject(0).getString("address"));
        List<View> rows = rows(list.addressRecycler);
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.address).startsWith("7 Car Street"));
    }

    /** The drawer's notification opens the list from the shop; the badge counts the unread; marking one viewed tells the shop and Back clears the badge; a tap opens My orders. */
    @Test
    public void viewedNotificationClearsTheBadgeAndATapOpensMyOrders() throws Exception {
        logIn();
        // The order gives the user one unread notification.
        placeOrder();
        main = start();
        waitFor("home's badge", () -> "1".equals(MainActivity.notiCountText.getText().toString()));
        assertEquals(View.VISIBLE, MainActivity.notiCountLayout.getVisibility());

        // The drawer action posts its work to the main looper, so the looper is idled before the
        // started screen is taken.
        main.navigationView.getMenu().performIdentifierAction(R.id.notification, 0);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class, next()).setup().visible().get();
        waitFor("the notifications", () -> notes.notificationAdapter != null);
        List<View> rows = rows(notes.notificationRecycler);
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.descritpion).contains("has been placed"));

        // A row tap opens My orders; the hide button below is a separate action on the same row.
        click(rows.get(0));
        assertEquals(MyOrder_Activity.class.getName(), next().getComponent().getClassName());
        click(rows.get(0).findViewById(R.id.text_hide));
        // The local unread count drops at once, while the shop is told asynchronously.
        assertEquals(0, NotificationActivity.unreadCount);
        waitFor("the shop to mark it read", () -> "1".equals(notifications().optJSONObject(0).optString("read")));
        // Home's badge keeps its old number until Back on the notification screen, which then
        // hides it because the count is 0.
        assertEquals("1", MainActivity.notiCountText.getText().toString());
        notes.onBackPressed();
        assertTrue(notes.isFinishing());
        assertEquals(View.GONE, MainActivity.notiCountLayout.getVisibility());
    }

    /** The number rules both address forms rest on: a wrong first digit or length is refused and nothing reaches the shop. */
    @Test
    public void addressFormsRefuseBadNumbers() throws Exception {
        logIn();
        seedAddress("12 Mill Road", "Tiruchengode", "637211", "522");
        AddressListActivity list = openAddressList();
        waitFor("the address", () -> list.adapter != null);

        click(list.addAddressBtn);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next()).setup().visible().get();
        add.firstNameField.setText("Demo Customer");
        // Ten digits starting with 5 are refused as invalid; the six-digit number below is refused
        // with a different message.
        add.alternatePhoneField.setText("5876543210");
        click(AddAddressActivity.saveButton);
        assertEquals("Please enter your valid alternative number", add.alternatePhoneField.getError().toString());
        add.alternatePhoneField.setText("987654");
        click(AddAddressActivity.saveButton);
        assertEquals("Please enter your alternative number", add.alternatePhoneField.getError().toString());

        click(rows(list.addressRecycler).get(0).findViewById(R.id.edit));
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, next()).setup().visible().get();
        edit.phoneInput.setText("5876543210");
        click(EditAddressActivity.saveButton);
        assertEquals("Please enter your valid mobile number", edit.phoneInput.getError().toString());
        edit.phoneInput.setText("9876543210");
        // Eleven digits are refused as well.
        edit.alternativePhoneInput.setText("98765432100");
        click(EditAddressActivity.saveButton);
        assertEquals("Please enter your valid alternative number", edit.alternativePhoneInput.getError().toString());
        // Gives any stray request time to land before checking that the shop still holds the one
        // seeded address unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, addresses().length());
        assertEquals("9876543210", addresses().getJSONObject(0).getString("mobile_number"));
        assertEquals("", addresses().getJSONObject(0).getString("alternative_mobile_number"));
    }

    // ---- helpers ----

    /** Start, the bottom bar's Account, and the shop's reply stored in the session. */
    private void openAccountTab() {
        main = start();
        click(main.findViewById(R.id.Baccount));
        Fragment shown = shown(main);
        assertTrue(shown instanceof AccountFragment);
        // Waits on the last name because "Customer" can only come from the shop's reply, not from
        // the login.
        waitFor("the shop's user in the session", () -> "Customer".equals(AppSession.instance.lastName));
    }

    private AddressListActivity openAddressList() {
        openAccountTab();
        click(AccountFragment.viewAddressButton);
        return Robolectric.buildActivity(AddressListActivity.class, next()).setup().visible().get();
    }

    private Intent next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails with a message when nothing was started.
        assertTrue("a screen was started", intent != null);
        return intent;
    }

    /** The next started screen, once a reply has started it. */
    private Intent awaitNext() {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda hand the found Intent out; each poll that returns
        // null takes nothing off the queue.
        waitFor("the next screen", () -> (found[0] = shadowOf(main).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Turns the shop client's checked exceptions into AssertionError so the helper can be called
     * inside waitFor lambdas.
     */
    private static JSONObject user() {
        try {
            return shop.user("9876543210");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Read from the shop on each call rather than cached.
     */
    private static String userId() {
        return user().optString("id");
    }

    /** The user's addresses at the shop. */
    private static JSONArray addresses() {
        try {
            return shop.addresses(userId());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONArray notifications() {
        try {
            return shop.notifications(userId());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An address as the shop's add endpoint takes it (the type Work). */
    private static void seedAddress(String address, String city, String pincode, String districtId) throws Exception {
        // Arguments alternate key and value; numberType "2" makes the address Work, and it is
        // marked default.
        post("addcustomeraddress", "customerId", userId(), "customerName", "Demo Customer", "mobile", "9876543210",
                "secondaryMobile", "", "numberType", "2", "address", address, "city", city, "stateId", "31", "countryId", "101",
                "postalCode", pincode, "landmark", "Near the temple", "latitude", "0", "longitude", "0", "isDefault", "1",
                "districtId", districtId);
    }

    /** A cash-on-delivery order placed at the shop: its "placed" notification, unread. */
    private static void placeOrder() throws Exception {
        JSONObject line = new JSONObject().put("productId", "103").put("quantity", "1").put("price", "499");
        // One order line for product 103 as a JSON array, paid with method 1.
        post("orderitem", "userId", userId(), "payment_method_id", "1", "firstName", "Demo", "data", new JSONArray().put(line));
    }

    /**
     * Collects the text of the same child view from each row, in row order.
     */
    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(text(row, id));
        return texts;
    }
}
