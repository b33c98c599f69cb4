/*
 * Loads the user's notifications into an animated list and keeps the unread badge on the main
 * screen in step with them. onCreate shows the empty layout and, if a network is present, starts
 * the "getNotificationByUser" request. onSuccess2 then builds NotificationItems, counts those
 * whose read flag is not "1", pushes that count to MainActivity, and swaps the empty layout for
 * the list. unreadCount starts from HomeFragment.notificationCount and is sent to the badge again
 * on back press. Error callbacks dismiss the loading dialog through hideLoading and show a toast
 * for "Internal Server Error".
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.google.firebase.messaging.FirebaseMessaging;

import app.adapter.NotificationAdapter;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.NotificationItem;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.category.HomeFragment;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the tagged response callback, the user callback, and the adapter's click listener.
 */
public class NotificationActivity extends AppCompatActivity implements TaggedCallback, NotificationAdapter.NotificationClickListener, UserCallback {

    /**
     * Static unread total, shared with the badge update done on back press.
     */
    public static int unreadCount = 0;
    public LinearLayout imageLayout;
    public ImageView backButton;
    /**
     * Raw read flag per loaded notification, used only to count the unread ones; it is not cleared
     * between responses.
     */
    public ArrayList<String> readFlags = new ArrayList<>();
    public RecyclerView notificationRecycler;
    public RelativeLayout emptyNotificationLayout;
    public LoadingDialog loadingDialog;
    public ArrayList<NotificationItem> notifications;
    public NotificationAdapter notificationAdapter;

    /**
     * A single layout animation, so animationIndex always resolves to 0.
     */
    public int[] layoutAnimations = new int[]{
            R.anim.layout_animation_right_to_left
    };

    public int animationIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notificationRecycler = findViewById(R.id.Notification_recycle);
        backButton = findViewById(R.id.login_backbutton);
        imageLayout = findViewById(R.id.dacK_image_layout);

        emptyNotificationLayout = findViewById(R.id.no_notification);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Seeds the count from the home screen's value, so backing out before the response arrives
        // keeps the badge unchanged.
        unreadCount = HomeFragment.notificationCount;
        // Animation
        if (animationIndex < layoutAnimations.length - 1) {
            animationIndex++;
        } else {
            animationIndex = 0;
        }
        // Same index wrap as the order screen: with one entry, 0 < 0 is false and the index stays
        // 0.
        notificationRecycler.setHasFixedSize(true);
        notificationRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        notifications = new ArrayList<>();
        notifications.clear();

        // Check the menu items of the current or last selected fragment
        if (MainActivity.currentFragment != null) {
            Log.e("OMG", "selectedFragment = " + MainActivity.currentFragment.toString());
            // Re-checks the main screen's menu items from the class name in the current fragment's
            // toString; a null fragment falls back to Home.
            if (MainActivity.currentFragment.toString().contains("HomeFragment")) {
                MainActivity.bottomHomeItem.setChecked(true);
                MainActivity.homeMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("CategoriesFragment")) {
                MainActivity.bottomCategoriesItem.setChecked(true);
                MainActivity.categoriesMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("WishlistFragment")) {
                MainActivity.myWishlistMenuItem.setChecked(true);
                MainActivity.bottomWishlistItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("OfferFragment")) {
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            MainActivity.bottomHomeItem.setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);

        }

        getApplicationContext();
        Pattern ptr = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                + ")+"
        );

        // An active network of any kind counts as connected, and an exception from the service
        // leaves it false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = networkInfo != null;
        } catch (Exception exception) {
        }

        if (isConnected) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // The user id is appended directly to the notifications URL; the reply arrives in
            // onSuccess2.
            String url = ApiUrls.NOTIFICATION_URL + AppSession.instance.userId;
            new ApiRequestHolder(this, this, "getNotificationByUser", url);

        } else {
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }


        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The screen starts on the empty layout, and only a successful response with data swaps it
        // for the list.
        notificationRecycler.setVisibility(View.GONE);
        emptyNotificationLayout.setVisibility(View.VISIBLE);
        // Turns on automatic Firebase Cloud Messaging initialization, so the messaging token is
        // generated without an explicit call.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Pushes the current unread total to the main screen's badge, then lets the dispatcher handle
     * back, which finishes the activity when no callback takes it.
     */
    @Override
    public void onBackPressed() {
        MainActivity.updateNotificationBadge(unreadCount);
        getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * Handles the two view-notification tags; each entry's user_id is read and the response is
     * logged, and a parse error is printed and ignored.
     */
    @Override
    public void onSuccess3(JSONObject response, String tag) {
        if (tag.equals("viewNotification")) {
            try {
                Log.e("OMG", "viewNotification == " + response);

                // Success is matched on the message text, case-insensitively, not on a status
                // flag.
                if (response.getString("message").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String userId = jsonObject1.getString("user_id");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (tag.equals("viewOrderNotification")) {
            try {
                Log.e("OMG", "viewOrderNotification == " + response);

                if (response.getString("message").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String userId = jsonObject1.getString("user_id");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parses the notification list: an empty data array or a non-"Success" message leaves the
     * empty layout in place, and a parse error only prints.
     */
    @Override
    public void onSuccess2(String response, String caller) {
        switch (caller) {
            case "getNotificationByUser":
                try {
                    Log.e("OMG", "getNotificationByUser == " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array dismisses the dialog and keeps the empty layout; the
                        // unread count and badge stay unchanged.
                        if (jsonArray.length() == 0) {
                            hideLoading();
                            notificationRecycler.setVisibility(View.GONE);
                            emptyNotificationLayout.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("OMG", "jsonArray.length() == " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("id");
                                String type = jsonObject1.getString("type");
                                String content = jsonObject1.getString("content");
                                String imageUrl = jsonObject1.getString("url");
                                String userId = jsonObject1.getString("user_id");
                                String orderId = jsonObject1.getString("order_id");
                                String orderStatus = jsonObject1.getString("status");
                                String createdAt = jsonObject1.getString("created_at");
                                String readFlag = jsonObject1.getString("read");

                                // Each flag is kept as returned; only the exact string "1" is
                                // treated as read below.
                                readFlags.add(readFlag);

                                NotificationItem notificationItem = new NotificationItem(id, type, content, imageUrl, userId, orderId, orderStatus, createdAt, readFlag);
                                this.notifications.add(notificationItem);
                            }

                            // Unread means any flag other than "1": for flags "1", "0", "0",
                            // removeAll drops every "1" and leaves size 2, so the badge shows 2.
                            // Both branches finish with the same count.
                            if (readFlags.contains("1")) {
                                ArrayList<String> temp = new ArrayList<>();
                                temp.add("1");
                                readFlags.removeAll(temp);
                                int unreadNotificationCount = readFlags.size();
                                unreadCount = unreadNotificationCount;
                                MainActivity.updateNotificationBadge(unreadNotificationCount);
                            } else {
                                int unreadNotificationCount = readFlags.size();
                                unreadCount = unreadNotificationCount;
                                MainActivity.updateNotificationBadge(unreadNotificationCount);
                            }

                            // The adapter gets this activity as context and the full notification
                            // list.
                            notificationAdapter = new NotificationAdapter(this, notifications);
                            notificationRecycler.setAdapter(notificationAdapter);
                            // This activity listens on both of the adapter's listener slots.
                            notificationAdapter.listenerB = this;
                            notificationAdapter.listenerA = this;

                            notificationRecycler.setVisibility(View.VISIBLE);
                            emptyNotificationLayout.setVisibility(View.GONE);
                            AppSession.instance.defaultTitle = "null";

                            hideLoading();
                            // The animation is applied after the list is made visible and is
                            // scheduled after notifyDataSetChanged, so it plays on the new rows.
                            LayoutAnimationController animationController =
                                    AnimationUtils.loadLayoutAnimation(this, layoutAnimations[animationIndex]);
                            notificationRecycler.setLayoutAnimation(animationController);
                            notificationAdapter.notifyDataSetChanged();
                            notificationRecycler.scheduleLayoutAnimation();
                        }
                    } else {
                        hideLoading();
                        notificationRecycler.setVisibility(View.GONE);
                        emptyNotificationLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Request failure: dismisses the dialog, keeps the empty layout, and shows a toast only for
     * "Internal Server Error".
     */
    @Override
    public void onError(int callerId, String errorMessage, String exceptionCaught) {
        hideLoading();
        Log.e("OMG", "FailureJson == " + errorMessage);
        notificationRecycler.setVisibility(View.GONE);
        emptyNotificationLayout.setVisibility(View.VISIBLE);
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike onError, this path leaves the list and empty-layout visibility as they are.
     */
    @Override
    public void onError2(int errorCode, String error) {
        hideLoading();
        Log.e("OMG", "FailureJson == " + error);

        if (error.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Dismisses only when showing, so each response path can call it safely.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
