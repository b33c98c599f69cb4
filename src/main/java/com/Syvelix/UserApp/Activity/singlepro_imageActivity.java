/*
 * Shows a product's images full screen in a horizontal ViewPager2, with a horizontal thumbnail
 * strip below. Both views are backed by the same static list, SingleProductActivity.bannerItems.
 * Intent extras supply the starting page, as a numeric string, and the title. Each item's
 * selectedFlag marks the page on screen: it is set once at start and rewritten on every scroll
 * callback, and after each rewrite the thumbnail adapter is refreshed. The views are held in
 * static fields, which onDestroy clears.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.Syvelix.UserApp.R;

import app.adapter.ProductImageAdapter;
import app.adapter.ZoomController;

public class singlepro_imageActivity extends AppCompatActivity implements ProductImageAdapter.ProductImageCallback {
    /**
     * Static, so the fields are shared across instances. onDestroy clears them only while they
     * still point at this instance's views.
     */
    public static ViewPager2 imagePager;
    public static RecyclerView thumbnailList;
    public ImageView backButton;
    public static CoordinatorLayout coordinatorLayout;
    public static RelativeLayout overlayLayout;
    public ZoomController pagerAdapter;
    public LinearLayout backLayout;
    public ProductImageAdapter thumbAdapter;
    public TextView titleView;
    public String imagePosition, productName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlepro_images);

        Intent image_intent = getIntent();
        // The key names must match the sender's. The value is later parsed with Integer.parseInt,
        // which throws if it is missing or not a number.
        imagePosition = image_intent.getStringExtra("image_postion");
        productName = image_intent.getStringExtra("single_pro_name");
        imagePager = findViewById(R.id.singlepro_zoom_image_recycle);
        thumbnailList = findViewById(R.id.bottom_recycle);
        coordinatorLayout = findViewById(R.id.coordinator);
        overlayLayout = findViewById(R.id.relative);
        RelativeLayout mainLayout = findViewById(R.id.main_relative);

        backLayout = findViewById(R.id.singlepro_back);
        backButton = findViewById(R.id.singlepro_backbutton);
        titleView = findViewById(R.id.singlepro_id);
        titleView.setText(productName);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setHasFixedSize(true);

        // Pager and thumbnails share one list, so a flag written here is seen by both adapters.
        pagerAdapter = new ZoomController(this, SingleProductActivity.bannerItems);
        imagePager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        imagePager.setAdapter(pagerAdapter);
        thumbAdapter = new ProductImageAdapter(this, SingleProductActivity.bannerItems);
        // Set before the adapter is attached, so thumbnail callbacks reach this activity.
        thumbAdapter.callback = singlepro_imageActivity.this;
        thumbnailList.setAdapter(thumbAdapter);
        // Zero-based, so an extra of "2" opens the third image.
        imagePager.setCurrentItem(Integer.parseInt(imagePosition));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the overlay hides it and reveals the coordinator layout.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.GONE);
            }
        });

        // Mark the image shown in the pager as the selected thumbnail
        int currentItem = imagePager.getCurrentItem();
        // Marks the starting page before any scroll happens. The shown image gets "ture" and every
        // other item gets "false".
        for (int i = 0; i < SingleProductActivity.bannerItems.size(); i++) {
            SingleProductActivity.bannerItems.get(i).selectedFlag = i == currentItem ? "ture" : "false";
        }

        imagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int i7, float f7, int i10) {
                // The first argument is the leftmost visible page, so during a swipe from page 3
                // toward page 4, page 3 stays marked until page 4 settles. This runs on every
                // scroll frame, rebinding all thumbnails each time.
                for (int i11 = 0; i11 < SingleProductActivity.bannerItems.size(); i11++) {
                    SingleProductActivity.bannerItems.get(i11).selectedFlag = i11 == i7 ? "ture" : "false";
                }
                thumbAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i7) {
            }

            @Override
            public void onPageSelected(int i7) {
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Identity comparison: if another instance has since replaced the static views, they are
        // left in place.
        if (imagePager == findViewById(R.id.singlepro_zoom_image_recycle)) {
            imagePager = null;
            thumbnailList = null;
            coordinatorLayout = null;
            overlayLayout = null;
        }
    }
}
