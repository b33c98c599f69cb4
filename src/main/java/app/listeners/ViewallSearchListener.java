/*
 * Starts SearchActivity with a fixed "message" extra, then swaps in the goup and goudown enter and
 * exit animations. overridePendingTransition is called right after startActivity, which is when it
 * takes effect for that transition.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.SearchActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;
import com.Syvelix.UserApp.R;

/**
 * Opens the search screen from ViewallActivity.
 */
public class ViewallSearchListener implements android.view.View.OnClickListener  {

    public final ViewallActivity activity;

    public ViewallSearchListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("message", "Animaton Beauty");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.goup, R.anim.godown);
    }

}
