/*
 * Drives one step of an address picker: it requests a list of states, districts or cities, sorts
 * the reply by name and shows it under a search field. onCreate chooses the request from
 * AppSession.instance.addressPickerMode and uses the state id or district id stored in AppSession
 * for the narrower lists. onSuccess2 parses the reply into jsonItems, sorts those JSON objects by
 * their name field and passes the sorted array to showStates, showDistricts or showCities, which
 * rebuild items and attach a fresh CityAdapter. A non-success reply, a reply that fails to parse
 * or a network error closes the screen.
 */
package com.Syvelix.UserApp.Activity;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.listeners.SpinnerSearchWatcher;
import app.adapter.CityAdapter;
import app.model.CategoryItem2;
import app.listener.TaggedCallback;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;
import app.ui.api.ApiUrls;
import common.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picker screen that loads states, districts or cities, sorts them by name and lists them under a
 * search field. The mode comes from AppSession.instance.addressPickerMode, which must be non-null when
 * this screen starts.
 */
public class SpinnerActivity extends AppCompatActivity implements TaggedCallback, CityAdapter.SelectionListener {
    public RecyclerView cityList;
    public CityAdapter adapter;
    public EditText searchField;
    public LoadingDialog progressDialog;
    /**
     * These are the rows the adapter shows; the show methods append to this list, so callers clear
     * it before refilling it.
     */
    public ArrayList<CategoryItem2> items;
    public ArrayList<CategoryItem2> filteredItems;
    /**
     * This static list holds the raw JSON objects of the latest reply and is sorted in place
     * before display; onCreate replaces it with a new list each time the screen opens.
     */
    public static List jsonItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        cityList = findViewById(R.id.cityrecyclerView);
        searchField = findViewById(R.id.edittext);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        cityList.setHasFixedSize(true);
        cityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        items = new ArrayList<>();
        filteredItems = new ArrayList<>();
        jsonItems = new ArrayList<>();
        progressDialog = new LoadingDialog(this);
        StringUtils.styleWindow(0, progressDialog.getWindow());
        // The search field stays hidden until a list has arrived; each show method makes it
        // visible with a matching hint.
        searchField.setVisibility(View.GONE);
        searchField.addTextChangedListener(new SpinnerSearchWatcher(this));


        items.clear();
        jsonItems.clear();

        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        boolean checkConnection = false;
        try {
            // A null active network, or any exception from the lookup, leaves checkConnection
            // false and takes the offline branch.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            checkConnection = connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception ignored) {
        }
        // Modes are compared ignoring case; a mode that matches none of the six branches sends no
        // request.
        if (checkConnection) {
            // getCurrentFocus can be null this early, so the keyboard is hidden only when some
            // view holds focus.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // lastProductId holds the selection mode: state, district or city (optionally with "_update")
            if (AppSession.instance.addressPickerMode.equalsIgnoreCase("state")) {
                // Each request tag matches a case in onSuccess2. The plain and "_update" modes send
                // identical requests and share the response handling.
                String url = StringUtils.concat(new StringBuilder(), ApiUrls.stateUrl, "101");
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "StateByCountry", url);
            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("district")) {
                // The district list is narrowed by the state id saved in AppSession from an
                // earlier pick, appended directly to the base URL.
                String districtUrl = ApiUrls.districtUrl + AppSession.instance.addressStateId;
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "DistrictByState", districtUrl);
            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("city")) {
                // The city list is narrowed by the district id saved in AppSession, appended the
                // same way.
                String cityUrl = ApiUrls.cityUrl + AppSession.instance.addressDistrictId;
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "city", cityUrl);
            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("state_update")) {
                String url = StringUtils.concat(new StringBuilder(), ApiUrls.stateUrl, "101");
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "StateByCountry", url);
            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("district_update")) {
                String districtUrl = ApiUrls.districtUrl + AppSession.instance.addressStateId;
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "DistrictByState", districtUrl);
            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("city_update")) {
                String cityUrl = ApiUrls.cityUrl + AppSession.instance.addressDistrictId;
                new ApiRequestHolder(SpinnerActivity.this, SpinnerActivity.this, "city", cityUrl);
            }
        } else {
            dismissProgress();
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The isShowing guard lets the error paths call this even when the dialog was never shown or
     * is already gone.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess2(final String response, String fromWhere) {
        switch (fromWhere) {
            case "StateByCountry":
                try {
                    JSONObject userObject = new JSONObject(response);
                    String message = userObject.getString("message");
                    // Success is judged by the message field equalling "Success" ignoring case,
                    // not by a status flag.
                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = userObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getJsonObject = jsonArray.getJSONObject(i);
                            // Each raw object goes into jsonItems for sorting; the CategoryItem2
                            // added to items here is discarded by the clear below.
                            jsonItems.add(getJsonObject);
                            String countryId = getJsonObject.getString("country_id");
                            String stateName = getJsonObject.getString("state_name");
                            String stateId = getJsonObject.getString("id");
                            items.add(new CategoryItem2(countryId, stateName, stateId));
                        }
                        JSONArray afterSortArray = new JSONArray();
                        // String.compareTo orders by character code, so capitals sort before lower
                        // case: "Zeta" comes before "alpha". A missing state_name leaves a null,
                        // and the resulting NullPointerException leaves sort to be caught by the
                        // outer catch, which shows the failure toast and closes the screen.
                        Collections.sort(jsonItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                JSONObject k = (JSONObject) o1;
                                JSONObject l = (JSONObject) o2;
                                String id = null, order = null;
                                try {
                                    id = (String) k.get("state_name");
                                    order = (String) l.get("state_name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return id.compareTo(order);
                            }
                        });
                        Log.e("OMG", " list " + jsonItems.size());
                        // The sorted list is copied into a JSONArray because the show methods read
                        // that type.
                        for (int i = 0; i < jsonItems.size(); i++) {
                            afterSortArray.put(jsonItems.get(i));
                        }
                        // Without this clear, items would hold the unsorted rows followed by the
                        // sorted ones, so 3 states would show as 6 rows.
                        items.clear();
                        showStates(afterSortArray);
                    } else {
                        dismissProgress();
                        Toast.makeText(this.getApplicationContext(), "Sorry select State is can't process", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    Toast.makeText(this.getApplicationContext(), "Sorry select State is can't process", Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                break;
            case "DistrictByState":
                try {
                    JSONObject userObject = new JSONObject(response);
                    String message = userObject.getString("message");
                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = userObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getJsonObject = jsonArray.getJSONObject(i);
                            jsonItems.add(getJsonObject);
                            String stateId = getJsonObject.getString("state_id");
                            String name = getJsonObject.getString("district_name");
                            String id = getJsonObject.getString("id");
                            items.add(new CategoryItem2(stateId, name, id));
                        }

                        JSONArray afterSortArray = new JSONArray();
                        // Sorts by district_name, with the same case-sensitive ordering and null
                        // handling as the state comparator.
                        Collections.sort(jsonItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                JSONObject k = (JSONObject) o1;
                                JSONObject l = (JSONObject) o2;
                                String id = null;
                                String order = null;
                                try {
                                    id = (String) k.get("district_name");
                                    order = (String) l.get("district_name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return id.compareTo(order);
                            }
                        });

                        Log.e("OMG", " list " + jsonItems.size());
                        for (int i = 0; i < jsonItems.size(); i++) {
                            afterSortArray.put(jsonItems.get(i));
                        }
                        items.clear();
                        showDistricts(afterSortArray);
                    } else {
                        dismissProgress();
                        Toast.makeText(this.getApplicationContext(), "Sorry select District is can't process", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    Toast.makeText(this.getApplicationContext(), "Sorry select District is can't process", Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                break;
            case "city":
                try {
                    JSONObject userObject = new JSONObject(response);
                    String message = userObject.getString("message");
                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = userObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getJsonObject = jsonArray.getJSONObject(i);
                            jsonItems.add(getJsonObject);
                            String city = getJsonObject.getString("area");
                            String cityId = getJsonObject.getString("id");
                            String pincode = getJsonObject.getString("pincode");
                            // City rows are built as id, area name, pincode; state and district
                            // rows instead put the parent id first and the own id third, while the
                            // display name is always second.
                            items.add(new CategoryItem2(cityId, city, pincode));
                        }
                        JSONArray afterSortArray = new JSONArray();
                        // Sorts by area, with the same case-sensitive ordering and null handling
                        // as the other comparators.
                        Collections.sort(jsonItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                JSONObject k = (JSONObject) o1;
                                JSONObject l = (JSONObject) o2;
                                String id = null, order = null;
                                try {
                                    id = (String) k.get("area");
                                    order = (String) l.get("area");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return id.compareTo(order);
                            }
                        });

                        Log.e("OMG", " list " + jsonItems.size());
                        for (int i = 0; i < jsonItems.size(); i++) {
                            afterSortArray.put(jsonItems.get(i));
                        }
                        items.clear();
                        showCities(afterSortArray);
                    } else {
                        dismissProgress();
                        Toast.makeText(this.getApplicationContext(), "Sorry select city is can't process", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    Toast.makeText(this.getApplicationContext(), "Sorry select city is can't process", Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String fromWhere) {
        // Every error is logged; only the server-error text is shown to the user.
        Log.e("OMG", "FailureJson == " + errorMsg);
        if (errorMsg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(this.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        dismissProgress();
        // The picker closes on any error, so the caller's screen returns without a selection.
        SpinnerActivity.this.onBackPressed();
    }

    /**
     * Rebuilds items from the sorted array, attaches a new CityAdapter and registers this activity
     * for row selections. A parse exception is only printed, which leaves the previous adapter and
     * the dialog in place.
     */
    public final void showStates(JSONArray jsonArray) {
        searchField.setHint("Select your state");
        searchField.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject getJsonObject = jsonArray.getJSONObject(i);
                String countryId = getJsonObject.getString("country_id");
                String stateName = getJsonObject.getString("state_name");
                String stateId = getJsonObject.getString("id");
                items.add(new CategoryItem2(countryId, stateName, stateId));

            }
            adapter = new CityAdapter(this, items);
            cityList.setAdapter(adapter);
            adapter.listener = SpinnerActivity.this;
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like showStates, with rows built from district_name, state_id and id.
     */
    public final void showDistricts(JSONArray jsonArray) {
        searchField.setHint("Select your district");
        searchField.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject getJsonObject = jsonArray.getJSONObject(i);
                String districtName = getJsonObject.getString("district_name");
                String stateId = getJsonObject.getString("state_id");
                String districtId = getJsonObject.getString("id");
                items.add(new CategoryItem2(stateId, districtName, districtId));
            }
            adapter = new CityAdapter(this, items);
            cityList.setAdapter(adapter);
            adapter.listener = SpinnerActivity.this;
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like showStates, with rows built from area, id and pincode.
     */
    public final void showCities(JSONArray jsonArray) {
        searchField.setHint("Select your city");
        searchField.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject getJsonObject = jsonArray.getJSONObject(i);
                String city = getJsonObject.getString("area");
                String cityId = getJsonObject.getString("id");
                String pincode = getJsonObject.getString("pincode");
                items.add(new CategoryItem2(cityId, city, pincode));
            }
            adapter = new CityAdapter(this, items);
            cityList.setAdapter(adapter);
            adapter.listener = SpinnerActivity.this;
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
