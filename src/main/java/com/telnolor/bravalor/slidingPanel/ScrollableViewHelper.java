/*
 * Measures how far a ScrollView, ListView or RecyclerView has moved from one end of its content.
 * When sliding up, the result is the distance already scrolled from the top. Otherwise it is the
 * distance still left before the bottom. A null view, any other view type, a list with no laid-out
 * children, or a list with no adapter gives 0. List offsets are estimated by multiplying an item
 * position by the height of one visible child, so they are exact only when all rows have the same
 * height.
 */
package com.telnolor.bravalor.slidingPanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    
    /**
     * return the offset of the scrollable view from its starting position.
     * ie 0 if it is has just started to scroll, increasing as scrolling progresses.
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        // A missing view counts as not scrolled, so callers can pass null without checking.
        if (scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            // When sliding up, the offset is simply the pixels scrolled from the top.
            if ( isSlidingUp ) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);

                // Space remaining below the visible area is the content child's bottom minus the
                // viewport's bottom. Example: a child bottom of 2000, height 800 and scrollY 1000
                // gives 2000 - 1800 = 200 pixels still to scroll.
                return (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView listView = ((ListView) scrollableView);

            if (listView.getAdapter() == null) {
                return 0;
            }

            if ( isSlidingUp ) {
                View child = listView.getChildAt(0);
                // Estimates the scroll from the top as rows above the first visible one times one
                // row's height, plus the part of that row cut off above. Example: position 3,
                // height 100, top -40 gives 300 + 40 = 340.
                return (listView.getFirstVisiblePosition() * child.getHeight() - child.getTop());
            } else {
                View child = listView.getChildAt(listView.getChildCount() - 1); 
                // Rows after the last visible one, times a row's height, plus how far the last
                // child extends past the list's bottom. Example: 10 items, last visible 7, height
                // 100 gives 2 * 100 = 200 plus that overhang.
                return ((listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * child.getHeight() + child.getBottom() - listView.getBottom());
            }
        } else if ( scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView recylerView = ((RecyclerView) scrollableView);
            RecyclerView.LayoutManager llm = recylerView.getLayoutManager();
            
            if ( recylerView.getAdapter() == null) {
                return 0;
            }
            
            if ( isSlidingUp ) {
                View child = recylerView.getChildAt(0);
                // Same estimate as the ListView branch, but it uses the layout manager's decorated
                // sizes so item decorations count toward row height.
                return (recylerView.getChildLayoutPosition(child) * llm.getDecoratedMeasuredHeight(child) - llm.getDecoratedTop(child)); 
            } else {
                View child = recylerView.getChildAt(recylerView.getChildCount() - 1);
                // The bottom-side estimate counts remaining adapter items after the last laid-out
                // child, using decorated heights.
                return ((recylerView.getAdapter().getItemCount() - recylerView.getChildLayoutPosition(child) - 1) * llm.getDecoratedMeasuredHeight(child) + llm.getDecoratedBottom(child) - recylerView.getBottom());
            }
            } 
            else{
            	// Reached by unsupported view types and by lists with zero children, because the
            	// earlier branches require getChildCount() > 0.
            	return 0;
            }
    }
}
