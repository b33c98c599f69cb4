/*
 * Shows the filter layout and hooks its back-image row to onBackPressed. It holds no other state
 * or logic.
 */
package com.Syvelix.UserApp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.Syvelix.UserApp.R;

import androidx.appcompat.app.AppCompatActivity;

public class FilterActivity extends AppCompatActivity {

    public LinearLayout imageLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        imageLayout = (LinearLayout) findViewById(R.id.dacK_image_layout);
        // Tapping the header row does the same as the system back button, closing this screen.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
