/*
 * Shows the menu layout and closes the screen when the back area is tapped.
 */
package com.Syvelix.UserApp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.Syvelix.UserApp.R;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    public LinearLayout dacK_image_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        dacK_image_layout = (LinearLayout) findViewById(R.id.dacK_image_layout);

        // The tap goes through onBackPressed, so it behaves exactly like the system back action.
        dacK_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
