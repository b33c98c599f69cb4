/*
 * On click, jumps the HomeFragment's categoriesRecycler to its first item with
 * scrollToPosition(0), which moves there without animation.
 */
package app.ui.category;

import android.view.View;

public class ScrollToFirstCategoryClickListener implements View.OnClickListener
{
    public final HomeFragment categoriesHost;

    public ScrollToFirstCategoryClickListener(HomeFragment categoriesHostLocal_)
    {
        this.categoriesHost = categoriesHostLocal_;
    }

    @Override
    public void onClick(View view_)
    {
        this.categoriesHost.categoriesRecycler.scrollToPosition(0);
    }
}
