/*
 * Lets the user choose price, discount, attribute and category filters, and keeps every choice in
 * the shared AppSession singleton so CategoriesFragment can read it after this screen closes.
 * onCreate binds the views, reads the "filter" extra and hands off to setBackandFilter. That
 * method restores saved selections and loads the option lists. In "Total Categories" mode the
 * lists come from two network requests whose responses reach onSuccess2, which passes them to
 * getcategories and showCategories; "Single Categories" mode parses options already held in
 * AppSession. Apply pushes the selections into CategoriesFragment and leaves through
 * onBackPressed, while Clear resets AppSession and reruns setBackandFilter.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.Utils.common.RangeSeekBar;

import app.adapter.AttributeAdapter;
import app.adapter.ColourFilterAdapter2;
import app.listener.TaggedCallback;
import app.ui.category.CategoriesFragment;
import app.model.Attribute;
import app.model.Category;
import app.network.ApiRequestHolder;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.state.AppSession;

/**
 * Filter screen; which sections it shows and how apply/back act depend on the "filter" intent
 * extra, "Total Categories" or "Single Categories". Selections live in the shared AppSession
 * object, not in this activity.
 */
public class MainFilterActivity extends AppCompatActivity implements TaggedCallback {

    public RecyclerView attributes_recycle, categories_Recycle;
    public ColourFilterAdapter2 categoriesadapter;
    public AttributeAdapter adapter;
    public ArrayList<Category> categorylist;
    public ArrayList<Attribute> attributelist;
    public TextView price_range;
    public Button apply, clear;
    public LinearLayout catrgory_layout, dacK_image_layout;
    /**
     * One modal dialog shared by every load. loading() and loaded() only toggle it, so with two
     * requests in flight the first one to finish dismisses it.
     */
    public LoadingDialog customProgressDialog;
    public RadioGroup radio_dis_group;
    public String filter;
    public RadioButton radio_dis_10, radio_dis_20, radio_dis_30, radio_dis_40, radio_dis_50;
    public RadioButton radioBtn;
    /**
     * Hold the "data" arrays from the last successful size/colour and category responses;
     * getcategories and showCategories read them.
     */
    public JSONArray data_attri, data_cat;
    public RangeSeekBar rangeSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_filter);
        customProgressDialog = new LoadingDialog(MainFilterActivity.this);
        // Makes the dialog window transparent so only the dialog's own content shows over the
        // screen.
        customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        attributes_recycle = (RecyclerView) findViewById(R.id.attributes_recycle);
        categories_Recycle = (RecyclerView) findViewById(R.id.categories_Recycle);
        price_range = (TextView) findViewById(R.id.textView);
        catrgory_layout = (LinearLayout) findViewById(R.id.catrgory_layout);
        dacK_image_layout = (LinearLayout) findViewById(R.id.dacK_image_layout);
        apply = (Button) findViewById(R.id.apply_filter);
        clear = (Button) findViewById(R.id.clear);

        radio_dis_group = (RadioGroup) findViewById(R.id.radio_dis_group);
        radio_dis_10 = (RadioButton) findViewById(R.id.radio_dis_10);
        radio_dis_20 = (RadioButton) findViewById(R.id.radio_dis_20);
        radio_dis_30 = (RadioButton) findViewById(R.id.radio_dis_30);
        radio_dis_40 = (RadioButton) findViewById(R.id.radio_dis_40);
        radio_dis_50 = (RadioButton) findViewById(R.id.radio_dis_50);

        rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeseekbar);

        // Must be read before setBackandFilter, because that method and the apply, clear and back
        // handlers all branch on this value.
        filter = getIntent().getStringExtra("filter");

        setBackandFilter();
    }

    /**
     * Runs once from onCreate and again after Clear. Each run replaces both option lists with new
     * empty ones, so rows from an earlier run are not appended a second time.
     */
    public final void setBackandFilter() {
        attributes_recycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainFilterActivity.this, LinearLayoutManager.VERTICAL, false);
        attributes_recycle.setLayoutManager(layoutManager);

        categories_Recycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(MainFilterActivity.this, LinearLayoutManager.VERTICAL, false);
        categories_Recycle.setLayoutManager(layoutManager3);

        categorylist = new ArrayList();
        attributelist = new ArrayList();

        // The string "null" marks an unset price. For example, stored values "200" and "1500" give
        // the label "200 - 1500" and a thumb range of 200 to 1500; otherwise the bounds held by
        // CategoriesFragment are shown.
        if (!AppSession.instance.minPrice.equals("null") && !AppSession.instance.maxPrice.equals("null")) {
            price_range.setText(AppSession.instance.minPrice + " - " + AppSession.instance.maxPrice);
            rangeSeekBar.setSelectedMinValue(Integer.parseInt(AppSession.instance.minPrice));
            rangeSeekBar.setSelectedMaxValue(Integer.parseInt(AppSession.instance.maxPrice));
        } else {
            price_range.setText(CategoriesFragment.minPrice + " - " + CategoriesFragment.maxPrice);
            rangeSeekBar.setSelectedMinValue(CategoriesFragment.minPrice);
            rangeSeekBar.setSelectedMaxValue(CategoriesFragment.maxPrice);
        }

        dacK_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Every thumb move writes both bounds back into AppSession as strings and adds the "price"
        // key, so a moved range counts as an active filter in onBackPressed.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                Number min_price = bar.getSelectedMinValue();
                Number max_price = bar.getSelectedMaxValue();
                int minPrice = (Integer) min_price;
                int maxPrice = (Integer) max_price;
                price_range.setText(minPrice + " - " + maxPrice);
                AppSession.instance.filterKeys.add("price");
                AppSession.instance.minPrice = String.valueOf(minPrice);
                AppSession.instance.maxPrice = String.valueOf(maxPrice);
            }
        });


        // Restores the stored discount by matching it, ignoring case, against the five button
        // labels; a value that matches no label leaves every button unchecked.
        if (!AppSession.instance.discountFilter.equals("null")) {
            if (AppSession.instance.discountFilter.equalsIgnoreCase(radio_dis_10.getText().toString())) {
                radio_dis_10.setChecked(true);
            } else if (AppSession.instance.discountFilter.equalsIgnoreCase(radio_dis_20.getText().toString())) {
                radio_dis_20.setChecked(true);
            } else if (AppSession.instance.discountFilter.equalsIgnoreCase(radio_dis_30.getText().toString())) {
                radio_dis_30.setChecked(true);
            } else if (AppSession.instance.discountFilter.equalsIgnoreCase(radio_dis_40.getText().toString())) {
                radio_dis_40.setChecked(true);
            } else if (AppSession.instance.discountFilter.equalsIgnoreCase(radio_dis_50.getText().toString())) {
                radio_dis_50.setChecked(true);
            }
        } else if (AppSession.instance.discountFilter.equals("null")) {
            radio_dis_10.setChecked(false);
            radio_dis_20.setChecked(false);
            radio_dis_30.setChecked(false);
            radio_dis_40.setChecked(false);
            radio_dis_50.setChecked(false);
        }


        if (filter.equalsIgnoreCase("Total Categories")) {
            SharedPreferences sp_category = getApplicationContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            // A missing "filterStart" flag counts as true, so the options are fetched from the
            // network.
            boolean category_enter = sp_category.getBoolean("filterStart", true);
            if (category_enter) {
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                // Online when an active network is reported
                boolean online;
                try {
                    // Counts as online only when an active network is reported; any failure while
                    // asking is treated as offline.
                    online = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    online = false;
                }
                if (online) {
                    // The size/colour response is tagged "getsizecolour"; onSuccess2 matches on
                    // that tag to choose getcategories.
                    loading();
                    new ApiRequestHolder(this, this, "getsizecolour", ApiUrls.GET_SIZE_COLOUR);
                } else {
                    attributes_recycle.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                try {
                    online = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    online = false;
                }
                if (online) {
                    loading();
                    // The categories response is tagged "getCategories" and leads to
                    // showCategories.
                    new ApiRequestHolder(this, this, "getCategories", ApiUrls.GET_CATEGORIES);
                } else {
                    catrgory_layout.setVisibility(View.GONE);
                    categories_Recycle.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                // Skips both requests and builds the lists from data_attri and data_cat already
                // held by this activity.
                loading();
                getcategories();
                showCategories();
            }
        } else if (filter.equalsIgnoreCase("Single Categories")) {
            // Hides the category section, because in this mode only attributes, price and discount
            // are offered.
            catrgory_layout.setVisibility(View.GONE);
            categories_Recycle.setVisibility(View.GONE);
            attributelist.clear();
            loading();

            // Attributes come from the shared AppSession (att_opt), so this mode never requests them.
            JSONArray data_array = AppSession.instance.filterOptions;

            Log.e("OMG", "jsonArray colour == " + data_array);
            try {

                // Every entry needs all four string keys and a "values" array. If one is missing,
                // the exception ends the loop: earlier entries stay in the list, but no adapter is
                // set.
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data = data_array.getJSONObject(i);
                    String attribute_id = data.getString("attribute_id");
                    String attribute_label = data.getString("attribute_label");
                    String attribute_code = data.getString("attribute_code");
                    String attribute_input = data.getString("attribute_input");

                    JSONArray values = data.getJSONArray("values");
                    attributelist.add(new Attribute(attribute_id, attribute_label, attribute_code, attribute_input, values));
                }


                adapter = new AttributeAdapter(MainFilterActivity.this, attributelist);
                attributes_recycle.setAdapter(adapter);

                loaded();
            } catch (Exception e) {
                e.printStackTrace();
                loaded();
            }


        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode passes the current shared selections to its own CategoriesFragment entry
                // point, then closes the screen.
                if (filter.equalsIgnoreCase("Total Categories")) {
                    CategoriesFragment.applyFilters(AppSession.instance.filterCategoryIds, AppSession.instance.filterSizes, AppSession.instance.filterNumberSizes, AppSession.instance.filterColours, AppSession.instance.maxPrice, AppSession.instance.minPrice, AppSession.instance.discountFilter);
                    onBackPressed();
                } else if (filter.equalsIgnoreCase("Single Categories")) {
                    // Unlike the other mode, no category ids are passed, only sizes, colours,
                    // price bounds and discount.
                    CategoriesFragment.applyFilters(AppSession.instance.filterSizes, AppSession.instance.filterNumberSizes, AppSession.instance.filterColours, AppSession.instance.maxPrice, AppSession.instance.minPrice, AppSession.instance.discountFilter);
                    onBackPressed();

                }
            }
        });

        // Resets every shared selection to empty or to the "null" sentinel, then rebuilds the
        // screen from that state.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.instance.filterKeys.clear();
                AppSession.instance.filterCategoryIds.clear();
                AppSession.instance.filterSizes.clear();
                AppSession.instance.filterNumberSizes.clear();
                AppSession.instance.filterColours.clear();
                AppSession.instance.maxPrice = "null";
                AppSession.instance.minPrice = "null";
                AppSession.instance.discountFilter = "null";

                if (filter.equalsIgnoreCase("Total Categories")) {
                    SharedPreferences sp_category = getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp_category.edit();
                    editor.putBoolean("filterStart", true);
                    // An editor applies clear() before its puts, whatever order they were called
                    // in, so the "DIALOG" preferences end up holding only filterStart = true. The
                    // rebuild then fetches the options again.
                    editor.clear();
                    editor.commit();
                }
                // Rerunning the setup also clears the price label, the seek bar thumbs and the
                // radio buttons, because they now follow the reset AppSession values.
                setBackandFilter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (filter.equalsIgnoreCase("Total Categories")) {
            if (AppSession.instance.filterCategoryIds.size() > 0 || AppSession.instance.filterKeys.size() > 0 || AppSession.instance.filterSizes.size() > 0
                    || AppSession.instance.filterNumberSizes.size() > 0 || AppSession.instance.filterColours.size() > 0
                    || !AppSession.instance.maxPrice.equalsIgnoreCase("null")
                    || !AppSession.instance.minPrice.equalsIgnoreCase("null")
                    || !AppSession.instance.discountFilter.equalsIgnoreCase("null")) {
                Log.e("OMG", "Total Categories  , super.onBackPressed() ");
            } else {
                // In this mode a screen with nothing selected reloads the cached product list.
                CategoriesFragment.loadCachedProducts();
            }
        } else if (filter.equalsIgnoreCase("Single Categories")) {
            if (AppSession.instance.filterSizes.size() > 0 || AppSession.instance.filterNumberSizes.size() > 0 || AppSession.instance.filterKeys.size() > 0
                    || AppSession.instance.filterColours.size() > 0 || !AppSession.instance.maxPrice.equalsIgnoreCase("null")
                    || !AppSession.instance.minPrice.equalsIgnoreCase("null")
                    || !AppSession.instance.discountFilter.equalsIgnoreCase("null")) {
                Log.e("OMG", "Single Categories  , super.onBackPressed() ");
            } else {
                CategoriesFragment.loadProducts();
            }
        }
        // Reached in every branch, so the screen always closes after the reload decision.
        super.onBackPressed();
    }

    /**
     * Stores the text of the checked discount button as the filter value, the same text that
     * setBackandFilter later matches to restore the check.
     */
    public void check_discount(View view){
        int radioId = radio_dis_group.getCheckedRadioButtonId();
        radioBtn = (RadioButton) this.findViewById(radioId);
        AppSession.instance.discountFilter = radioBtn.getText().toString();
        AppSession.instance.filterKeys.add("dicount_percentage");
    }

    @Override
    public void onSuccess2(String responseObj, String apitype) {
        switch (apitype) {
            case "getsizecolour":
                try {
                    Log.e("OMG", "getsizecolour == " + responseObj);
                    JSONObject jsonObject = new JSONObject(responseObj);
                    String status = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        data_attri = jsonObject.getJSONArray("data");
                        // Builds the attribute rows from the new data; getcategories also
                        // dismisses the loading dialog.
                        getcategories();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getCategories":
                try {
                    JSONObject jsonObject = new JSONObject(responseObj);
                    String status = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        data_cat = jsonObject.getJSONArray("data");
                        showCategories();
                    } else {
                        // On a non-success categories reply, the dialog is dismissed and the
                        // category section is hidden.
                        loaded();
                        catrgory_layout.setVisibility(View.GONE);
                        categories_Recycle.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(int t, String apitype, String msg) {
        // Any failure dismisses the shared dialog. A toast appears only when the second argument
        // is exactly "Internal Server Error", ignoring case.
        loaded();
        Log.e("OMG", "FailureJson == " + apitype);
        if (apitype.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), apitype, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns data_attri into Attribute rows and sets a new AttributeAdapter. If parsing fails, the
     * rows read so far are still shown, and the dialog is always dismissed at the end.
     */
    public final void getcategories() {
        try {
            for (int i = 0; i < data_attri.length(); i++) {
                JSONObject data = data_attri.getJSONObject(i);
                String attribute_id = data.getString("attribute_id");
                String attribute_label = data.getString("attribute_label");
                String attribute_code = data.getString("attribute_code");
                String attribute_input = data.getString("attribute_input");

                JSONArray values = data.getJSONArray("values");
                attributelist.add(new Attribute(attribute_id, attribute_label, attribute_code, attribute_input, values));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new AttributeAdapter(MainFilterActivity.this, attributelist);
        attributes_recycle.setAdapter(adapter);

        loaded();
    }

    /**
     * Appends to `categorylist`. On a parse error or null `data_cat`, the adapter is not replaced
     * but the dialog is still dismissed here.
     */
    public final void showCategories() {
        try {
            for (int i = 0; i < data_cat.length(); i++) {
                JSONObject data = data_cat.getJSONObject(i);
                String category_name = data.getString("category_name");
                String category_id = data.getString("category_id");
                String category_parent_id = data.getString("category_parent_id");
                // Only active categories are listed
                if (data.getString("status").equalsIgnoreCase("1")) {
                    categorylist.add(new Category(category_name, category_id, category_parent_id));
                }
            }

            categoriesadapter = new ColourFilterAdapter2(MainFilterActivity.this, categorylist);
            categories_Recycle.setAdapter(categoriesadapter);

            loaded();
        } catch (Exception e) {
            e.printStackTrace();
            loaded();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so calling it again, or with no load in progress,
     * has no effect.
     */
    public final void loaded() {
        if (customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }


    /**
     * Shows only when the dialog is hidden, so back-to-back requests do not stack dialogs.
     */
    public final void loading() {
        if (!customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

}
