/*
 * Lays out Apply entries as InstallHoverItem tiles in a four-column grid. At each bind the adapter
 * gives the tile the manager's current handler and marker list. scalePosition flags at most one
 * entry as scaled and rebinds every row, and convert applies the flag through setScale.
 * setMarkerViews and setHandler should run before binding, since convert reads the values present
 * at that moment.
 */
package com.lorvovel.shinecon.widget.vrwidet

import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovel.shinecon.R
import com.lorvovel.shinecon.entity.apply.Apply
import com.lorvovel.shinecon.util.BaseRecyclerViewManager
import com.lorvovel.shinecon.util.DensityUtil
import com.lorvovel.shinecon.util.GridSpacingItemDecoration
import com.lorvovel.shinecon.widget.MarkerView

class InstallManager(view: View) : BaseRecyclerViewManager<Apply, BaseViewHolder>(view) {

    /**
     * An empty list still makes tiles scale and post messages on hover enter, but there are no
     * markers to update.
     */
    internal var markerViews: List<MarkerView> = emptyList()

    /**
     * A Handler created with no arguments binds to the looper of the thread that constructs this
     * manager.
     */
    internal var handler: Handler = Handler()

    fun setMarkerViews(markerViews: List<MarkerView>) {
        this.markerViews = markerViews
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    override fun getItenDecoration(): RecyclerView.ItemDecoration {
        // The 40dp gap is converted to pixels, and the 4 matches the span count of the grid.
        return GridSpacingItemDecoration(4, DensityUtil.dip2px(context, 40f), false)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 4)
    }

    /**
     * For example, with 5 items and position 2, only index 2 gets isScale true; a position outside
     * 0 to 4 clears every item.
     */
    fun scalePosition(position: Int) {
        val adapter = getAdapter()
        val list = adapter.data
        val count = list.size
        for (i in 0 until count) {
            val item = list[i]
            if (item is Apply) {
                item.isScale = i == position
            }

        }
        adapter.notifyDataSetChanged()
    }

    override fun initAdapter(): BaseQuickAdapter<Apply, BaseViewHolder> {
        // The item layout must contain an InstallHoverItem with the id hover_item.
        return object : BaseQuickAdapter<Apply, BaseViewHolder>(R.layout.layout_install_hovew_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: Apply) {
                helper.itemView.isFocusable = true
                val layout = helper.getView<InstallHoverItem>(R.id.hover_item)
                layout.setHandler(handler)
                layout.setMarkViewControl(markerViews)
                layout.setData(item)
                layout.setScale(item.isScale)
            }
        }
    }
}
