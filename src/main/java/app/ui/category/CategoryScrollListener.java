/*
 * Scroll listener for a RecyclerView, built with a HomeFragment; the constructor keeps no
 * reference to it and both scroll callbacks do nothing.
 */
package app.ui.category;

import androidx.recyclerview.widget.RecyclerView;

public class CategoryScrollListener extends RecyclerView.OnScrollListener
{
    public CategoryScrollListener(HomeFragment categorySelection)
    {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView_, int newState_) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView_, int dx_, int dy_) {

    }
}
