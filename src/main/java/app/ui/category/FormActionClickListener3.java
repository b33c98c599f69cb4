/*
 * Click listener that only asks the SignUpFragment it was built with to hide the keyboard,
 * ignoring which view was clicked.
 */
package app.ui.category;

import android.view.View;

public class FormActionClickListener3 implements View.OnClickListener
{
    public final SignUpFragment loginFragment;

    public FormActionClickListener3(SignUpFragment loginFragmentLocal_)
    {
        this.loginFragment = loginFragmentLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        this.loginFragment.hideKeyboard();
    }
}
