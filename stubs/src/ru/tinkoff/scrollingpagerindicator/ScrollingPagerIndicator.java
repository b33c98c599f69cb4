/*
 * Draws one dot per adapter item; the scroll listener and the data observer both call
 * updateCurrentPosition, which picks the selected dot and redraws, and adapter changes also
 * trigger a new measure.
 */
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small replacement for ScrollingPagerIndicator of Tinkoff's scrollingpagerindicator library (not
 * served here), with only the member this app calls. A row of dots, one per item of the
 * RecyclerView it is attached to; the dot of the item nearest the list's centre is drawn larger and
 * darker. It follows the list's scrolling and its adapter's changes.
 */
public class ScrollingPagerIndicator extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dotSize, selectedDotSize, spacing;
    public int dotColor = Color.parseColor("#BDBDBD");
    public int selectedDotColor = Color.parseColor("#616161");
    public int currentPosition;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            updateCurrentPosition();
        }
    };

    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            updateCurrentPosition();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View; no indicator attributes are read, unlike the library, whose
     * XML attributes set dot colours and sizes, so here they stay fixed.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        selectedDotSize = 9 * density;
        spacing = 6 * density;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        recyclerView.addOnScrollListener(scrollListener);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        currentPosition = 0;
        requestLayout();
        updateCurrentPosition();
    }

    public int getDotCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // The current item is the attached child whose centre lies nearest the list's centre.
    public void updateCurrentPosition() {
        if (recyclerView != null) {
            float center = recyclerView.getWidth() / 2f;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                float distance = Math.abs(child.getX() + child.getWidth() / 2f - center);
                int position = recyclerView.getChildAdapterPosition(child);
                if (distance < best && position != RecyclerView.NO_POSITION) {
                    best = distance;
                    currentPosition = position;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        int width = (int) (count * dotSize + Math.max(0, count - 1) * spacing + (selectedDotSize - dotSize))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) selectedDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        float rowWidth = count * dotSize + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        // Every dot is drawn, however many items there are, unlike the library, which shows a
        // limited window of dots that scrolls along with the list.
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPosition;
            paint.setColor(selected ? selectedDotColor : dotColor);
            canvas.drawCircle(x, y, (selected ? selectedDotSize : dotSize) / 2f, paint);
            x += dotSize + spacing;
        }
    }
}
