/*
 * On click, jumps the HomeFragment's categoriesRecycler to the last entry of its categoryItems
 * list.
 */
package app.ui.category;

import android.util.Log;
import android.view.View;

public class ScrollToLastCategoryClickListener implements View.OnClickListener
{
    public final HomeFragment categoriesHost;

    public ScrollToLastCategoryClickListener(HomeFragment categoriesHostLocal_)
    {
        this.categoriesHost = categoriesHostLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        // The last index is the size minus one, so 5 items give 4; an empty list gives -1.
        int positon = categoriesHost.categoryItems.size() - 1;
        Log.e("OMG", " categoriesRecycle positon = " + positon);

        this.categoriesHost.categoriesRecycler.scrollToPosition(positon);
    }
}
