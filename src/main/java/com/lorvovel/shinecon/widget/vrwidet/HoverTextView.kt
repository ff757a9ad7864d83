/*
 * A text view that drives linked MarkerView rings from pointer hover. On enter it gives each
 * marker this view's what code and starts its ring; on exit it stops them. Unlike the image
 * variant, it sends no messages of its own and does not scale.
 */
package com.lorvovel.shinecon.widget.vrwidet

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorvovel.shinecon.widget.MarkerView

/**
 * 可以实现焦点的TextView
 */
class HoverTextView : AppCompatTextView {
    // 圆环绘制完成后handler执行的 what 默认1
    internal var what = 1
    /**
     * Null means hover events change no markers.
     */
    internal var markerViews: List<MarkerView>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * 关联MarkerView 进行绘制圆环和停止
     *
     * @param markerView 对象 队列 多个Makerview
     */


    //配合MarkView实现凝视点动画
    fun setMarkViewControl(markerView: List<MarkerView>) {
        markerViews = markerView
    }


    /**
     * 设置圆环绘制完成后handler的动作为 what
     *
     * @param what
     */
    fun setWhat(what: Int) {
        this.what = what
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        super.onHoverEvent(event)
        //按悬停动作分别处理
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_ENTER // 进入
            -> if (markerViews != null) {
                for (markerView in markerViews!!) {
                    // The code is pushed again on every enter, so a marker shared by several views
                    // reports the code of the last view entered.
                    markerView.setHandler_what(what)
                    markerView.setDrawCircle(true)
                }
            }
            MotionEvent.ACTION_HOVER_MOVE //移动
            -> {
            }
            MotionEvent.ACTION_HOVER_EXIT // 离开
            -> if (markerViews != null) {
                for (markerView in markerViews!!) {
                    markerView.setDrawCircle(false)
                }
            }
        }
        // All hover events are reported as consumed.
        return true
    }
}
