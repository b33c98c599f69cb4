/*
 * Click handler that consumes a tap and does nothing.
 */
package app.listeners;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
