// Stand-in for the BaseRecyclerViewAdapterHelper 2.x item click listener (no registry serves it):
// own code from this app's callers, only what they use.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Turns a tap (down and up on one row, no scroll between) on a data row into onSimpleItemClick
 * with the row's position among the data rows; the header, empty view and footer call nothing.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private View pressed;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * The library detects taps with a GestureDetector; here any down and up on one idle row
     * counts.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressed = child;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && child != null && child == pressed
                && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            int position = rv.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
            if (position >= 0 && position < adapter.getData().size()) {
                onSimpleItemClick(adapter, child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
