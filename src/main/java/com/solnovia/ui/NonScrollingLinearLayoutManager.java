/*
 * A LinearLayoutManager whose RecyclerView never scrolls vertically.
 */
package com.solnovia.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** LinearLayoutManager that does not scroll vertically. */
public final class NonScrollingLinearLayoutManager extends LinearLayoutManager {
    public NonScrollingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false makes RecyclerView ignore vertical drag and fling gestures.
        return false;
    }
}
