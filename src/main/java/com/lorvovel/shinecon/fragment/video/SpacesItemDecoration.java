/*
 * Spaces items in a grid. Each item gets space pixels below it and half of space on its right, and
 * items in the last column get no right gap. The column test reads the span count and orientation
 * from a GridLayoutManager or StaggeredGridLayoutManager. With any other layout manager the span
 * count is -1 and no item counts as the last column.
 */
package com.lorvovel.shinecon.fragment.video;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returns -1 when the layout manager is neither grid type.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int tposition = parent.getChildLayoutPosition(view);
        outRect.left = 0;
        // For example, with space 20 each item gets a right offset of 10 and a bottom offset of
        // 20.
        outRect.right = space / 2;
        outRect.bottom = space;
        // Positions 0, 1 and 2 get a top offset of 0; other items keep the top value the Rect
        // arrives with.
        if(parent.getChildPosition(view) ==0
                ||parent.getChildPosition(view) == 1
                || parent.getChildPosition(view)  == 2){
            outRect.top = 0 ;
        }

        // With 3 spans in a vertical grid, positions 2, 5 and 8 satisfy the test and lose their
        // right gap.
        if(isLastColum(parent, tposition, spanCount, childCount)) {
            outRect.right = 0;
        }
    }
    //获取列数
    private int getSpanCount(RecyclerView parent){
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if(layoutManager instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Tells whether a position lies in the final row. The count is rounded down to a whole number
     * of rows: with 10 items and 3 spans, 10 - 10 % 3 = 9, so only position 9 qualifies. In a
     * horizontal staggered grid the modulo test is used instead.
     */
    private boolean isLastRaw(RecyclerView parent, int tposition, int spanCount, int childCount){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            childCount = childCount - childCount % spanCount;
            if(tposition >= childCount){
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager){
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if(orientation == StaggeredGridLayoutManager.VERTICAL){
                childCount = childCount - childCount % spanCount;
                if(tposition >= childCount){
                    return true;
                }
            } else {
                if((tposition + 1) % spanCount == 0 ){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Vertical grids test (position + 1) % spanCount; horizontal staggered grids use the
     * rounded-down count, so the roles are swapped compared with isLastRaw.
     */
    private boolean isLastColum(RecyclerView parent, int tposition, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((tposition + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((tposition + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (tposition >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }
}
