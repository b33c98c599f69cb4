/*
 * On click, replaces the content of fragment_container_login with a new LoginFragment through the
 * sign-up fragment's parent FragmentManager.
 */
package app.ui.category;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Syvelix.UserApp.R;

import java.util.Objects;

public class OpenFragmentClickListener implements View.OnClickListener
{
    public final SignUpFragment loginFragment;

    public OpenFragmentClickListener(SignUpFragment loginFragmentLocal_)
    {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        LoginFragment selectionCategory = new LoginFragment();
        FragmentManager fm = loginFragment.getParentFragmentManager();
        Objects.requireNonNull(fm);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container_login, selectionCategory);
        // Adding to the back stack lets the back button restore the previous fragment instead of
        // leaving the screen.
        ft.addToBackStack(null);
        ft.commit();
    }
}
