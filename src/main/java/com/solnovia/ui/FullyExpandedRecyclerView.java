/*
 * A RecyclerView that takes the full height of its content instead of a bounded, scrollable
 * height.
 */
package com.solnovia.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** Custom RecyclerView that is fully expanded (no internal scroll); height = content only. */
public final class FullyExpandedRecyclerView extends RecyclerView {

    public FullyExpandedRecyclerView(Context context) {
        this(context, null, 0);
    }

    public FullyExpandedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullyExpandedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED ignores the size argument and lets the layout manager measure every item, so
        // the view grows to fit all rows at once. The width constraint is passed through
        // unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
        );
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
