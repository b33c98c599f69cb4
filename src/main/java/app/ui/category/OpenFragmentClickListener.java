package app.ui.category;

import android.view.View;

import com.Syvelix.UserApp.R;

import java.util.Objects;

/**
 * Opens a new LoginFragment in the login container of the host SignUpFragment.
 */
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
        f.o.a.k_2 fm = loginFragment.r;
        // A null manager from loginFragment.r fails here instead of inside the transaction.
        Objects.requireNonNull(fm);
        f.o.a.a ft = new f.o.a.a(fm);
        ft.f(R.id.fragment_container_login, selectionCategory);
        ft.c(null);
        ft.d();
    }
}
