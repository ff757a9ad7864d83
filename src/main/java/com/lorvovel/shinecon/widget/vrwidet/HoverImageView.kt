/*
 * An image view that reacts to pointer hover, as in a gaze-driven screen. On enter it sends empty
 * message 0 to its handler, enlarges itself by 15%, and starts the ring animation on each linked
 * MarkerView with this view's what code. On exit it sends 1, restores the scale and stops the
 * markers. Move events are ignored.
 */
package com.lorvovel.shinecon.widget.vrwidet

import android.content.Context
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorvovel.shinecon.widget.MarkerView

/**
 * 可以悬停焦点的ImageView
 */
class HoverImageView : AppCompatImageView {
    /**
     * Receives only the enter and exit signals; it is not passed to the markers, which need their
     * own handler for the completion message.
     */
    internal var handler: Handler? = null
    internal var markerViews: List<MarkerView>? = null
    // 圆环绘制完成后handler执行的what 默认4
    internal var what = 4

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * 添加handle
     *
     * @param handler
     */
    fun setHandler(handler: Handler) {
        this.handler = handler
    }


    /**
     * 设置圆环绘制完成后handler的动作为 what
     */
    fun setWhat(what: Int) {
        this.what = what
    }


    /**
     * 关联MarkerView 进行绘制圆环和停止
     *
     * @param markerView 对象 队列 多个Makerview
     */

    fun setMarkViewControl(markerView: List<MarkerView>) {
        markerViews = markerView
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        super.onHoverEvent(event)
        //按悬停动作分别处理
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_ENTER //进入
            -> {
                if (handler != null)
                    handler?.sendEmptyMessage(0)

                // Enlarged by 15% while hovered and restored on exit.
                scaleX = 1.15f
                scaleY = 1.15f

                // 开始圆环动画
                if (markerViews != null) {
                    for (markerView in markerViews!!) {
                        // what is set before starting so the marker's completion message carries
                        // this view's code; markers still send it only if setControl(true) and
                        // their own handler were given.
                        markerView.setHandler_what(what)
                        markerView.setDrawCircle(true)
                    }
                }
            }
            MotionEvent.ACTION_HOVER_MOVE //移动
            -> {
            }
            MotionEvent.ACTION_HOVER_EXIT //离开
            -> {
                if (handler != null)
                    handler?.sendEmptyMessage(1)
                scaleX = 1f
                scaleY = 1f
                if (markerViews != null) {
                    for (markerView in markerViews!!) {
                        markerView.setDrawCircle(false)
                    }
                }
            }
        }
        // Every hover event is reported as consumed, including moves.
        return true
    }

    /**
     * 设置是否变大
     * @param scale 是否变大
     */
    fun setScale(scale: Boolean) {
        // Uses the same factors as hover, so callers can show or clear the enlarged state without
        // a pointer.
        if (scale) {
            scaleX = 1.15f
            scaleY = 1.15f
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }
}
