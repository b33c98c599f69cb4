/*
 * On click, forwards the press to the SignUpFragment's googleText view with performClick, so that
 * view's own click listener handles it.
 */
package app.ui.category;

import android.view.View;

public class TriggerButtonClickListener1 implements View.OnClickListener
{
    public final SignUpFragment loginFragment;

    public TriggerButtonClickListener1(SignUpFragment loginFragmentLocal_)
    {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        loginFragment.googleText.performClick();
    }
}
