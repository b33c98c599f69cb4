/*
 * On click, forwards the press to the SignUpFragment's facebookLoginButton with performClick, so
 * that button's own click listener handles it.
 */
package app.ui.category;

import android.view.View;

public class TriggerButtonClickListener2 implements View.OnClickListener
{
    public final SignUpFragment loginFragment;

    public TriggerButtonClickListener2(SignUpFragment loginFragmentLocal_)
    {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        loginFragment.facebookLoginButton.performClick();
    }
}
