/*
 * Untitled, non-cancelable dialog showing the loading_dialog layout over a transparent window; its
 * owner shows and dismisses it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import com.Syvelix.UserApp.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);

        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);

        // Back presses and outside touches do not close it; only dismiss() does.
        setCancelable(false);

        Window window = getWindow();
        // transparent window background so only the layout is visible
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
