/*
 * Adds a gap of space pixels to the left of every item except the one at adapter position 0,
 * spacing a horizontal list without a leading margin.
 */
package com.lorvovel.shinecon.fragment.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemHorDecoration extends RecyclerView.ItemDecoration{
    private int space;


    public SpaceItemHorDecoration(int space){
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getChildPosition(view)!=0)
            outRect.left=space;

    }
}
