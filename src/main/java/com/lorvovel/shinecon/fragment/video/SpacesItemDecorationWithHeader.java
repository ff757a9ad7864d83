/*
 * Applies the same offsets as SpacesItemDecoration: space pixels below, half of space on the
 * right, and a top of 0 for positions 0 to 2. Its last-column test differs: in vertical grids it
 * is tposition % spanCount == 0. With 3 spans, positions 0, 3 and 6 lose their right gap. Span
 * count and orientation come from a GridLayoutManager or StaggeredGridLayoutManager; with any
 * other manager no item counts as the last column.
 */
package com.lorvovel.shinecon.fragment.video;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpacesItemDecorationWithHeader extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecorationWithHeader(int space) {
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
        if(parent.getChildPosition(view) ==0
                ||parent.getChildPosition(view) == 1
                || parent.getChildPosition(view)  == 2){
            outRect.top = 0 ;
        }

        // With 3 spans in a vertical grid this drops the right gap at positions 0, 3 and 6, not at
        // 2, 5 and 8.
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
     * Tells whether a position lies in the final row. The count is rounded down to whole rows, so
     * with 10 items and 3 spans only position 9 qualifies. In horizontal staggered grids it uses
     * (position + 1) % spanCount instead.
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
     * In a vertical layout a position counts when it is an exact multiple of the span count, so
     * position 0 always counts.
     */
    private boolean isLastColum(RecyclerView parent, int tposition, int spanCount, int childCount){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            if(tposition % spanCount == 0 ){
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager){
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if(orientation == StaggeredGridLayoutManager.VERTICAL){
                if(tposition % spanCount == 0 ){
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                // For a horizontal staggered grid the position minus one must reach the
                // rounded-down count. For example, 11 items with 3 spans give 11 - 11 % 3 = 9, so
                // only position 10 qualifies.
                if(tposition - 1 >= childCount){
                    return true;
                }
            }
        }
        return false;
    }
}
