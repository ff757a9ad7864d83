/*
 * Shows a small dot at the view's center and a ring arc around it that grows clockwise from the
 * top while a gaze or hover lasts. setDrawCircle(true) starts a background thread that raises
 * mProgress one degree per mSpeed milliseconds and asks for a redraw each step. onDraw reads
 * mProgress as the arc's sweep angle. When the sweep passes 360, the thread stops and, if
 * isControl is true and a handler is set, sends one Message whose what is handlerwhat.
 * setDrawCircle(false) clears the ring.
 */
package com.lorvovel.shinecon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.lorvovel.shinecon.R
import com.lorvovel.shinecon.util.DensityUtil

/**
 * 凝视点效果控件
 *
 */
class MarkerView : View {

    /**
     * Used as Message.what for the completion message; the value 3 also attaches dataObj as
     * Message.obj.
     */
    var handlerwhat = 1//控制handleworks 不同的工作 方法

    /**
     * Only delivered, as message.obj, when handlerwhat is 3.
     */
    internal var dataObj: Any? = null

    internal var handler: Handler? = null
    /**
     * The completion message is sent only when this is true and handler is non-null.
     */
    private var isControl = false// 是否人头凝视点 默认否
    private var mPaint: Paint? = null
    /**
     * Sweep angle in degrees, from 0 up to 361. It is advanced by the drawing thread while holding
     * the lock on this view.
     */
    private var mProgress: Int = 0
    lateinit var textPaint: Paint
    private var mCircleWidth: Int = 2
    private var hoverColor: Int = ContextCompat.getColor(context, R.color.color_codecoclor)
    /**
     * Milliseconds slept per degree; with the default 8, a full ring takes about 360 × 8 ms ≈ 2.9
     * s plus redraw time.
     */
    private var mSpeed: Int = 8

    private var isDrawCircle = true

    /**
     * Volatile so each worker sees the newest thread; a worker that no longer matches this
     * reference exits, so only the latest one advances progress.
     */
    @Volatile
    private var drawThread: Thread? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attributes are read before initView runs, so the stroke width and color from XML reach
        // the paints.
        val array = context.obtainStyledAttributes(attrs, R.styleable.InStallView)
        val n = array.indexCount
        for (i in 0 until n) {
            // getIndex returns a position in the InStallView styleable array, so 0 to 3 select its
            // first four entries in declaration order.
            val attr = array.getIndex(i)
            when (attr) {
                0 -> isControl = array.getBoolean(array.getIndex(i), false)
                1 -> mCircleWidth = array.getDimensionPixelOffset(array.getIndex(i), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20f, resources.displayMetrics).toInt())
                2 -> hoverColor = array.getColor(array.getIndex(i), ContextCompat.getColor(context, R.color.color_codecoclor))
                3 -> mSpeed = array.getInt(array.getIndex(i), 20)
            }
        }
        array.recycle()
        initView(context)
    }
    /**
     * 是否是人头凝视点 默认否
     *
     * @param control
     */
    fun setControl(control: Boolean) {
        isControl = control
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }


    fun setDataObj(any: Any) {
        dataObj = any
    }

    /**
     * 初始化控件
     */
    private fun initView(context: Context) {
        mPaint = Paint()
        mPaint?.strokeWidth = mCircleWidth.toFloat()
        mPaint?.isAntiAlias = true
        mPaint?.style = Paint.Style.STROKE//设置圆为空心
        mPaint?.color = hoverColor//圆环颜色

        textPaint = Paint()
        textPaint.color = hoverColor
        textPaint.textSize = 20f
    }

    /**
     * 开启绘制动画
     */
    fun setDrawCircle(draw: Boolean) {
        isDrawCircle = draw
        // Stopping resets the sweep and redraws an empty ring. drawCircle is still called below
        // and replaces drawThread, so any worker still running returns at its next check.
        if (!draw) {
            mProgress = 0
            postInvalidate()
        }
        drawCircle()
    }

    /**
     * 设置绘制动画的完成后的handler设置 所执行的事情
     */
    fun setHandler_what(handler_what: Int) {
        this.handlerwhat = handler_what
    }

    /**
     * 子线程推进进度并刷新界面
     */
    private fun drawCircle() {
        drawThread = object : Thread() {
            override fun run() {
                while (this@MarkerView.isDrawCircle) {
                    // The identity check and the increment share one lock, so a replaced thread
                    // can never bump progress after a newer thread has taken over.
                    val progress = synchronized(this@MarkerView) {
                        if (drawThread !== this) return
                        ++mProgress
                    }
                    // 361 is one step past a full circle: the flag is cleared, the loop ends, and
                    // the completion message goes out once per run.
                    if (progress == 361) {
                        this@MarkerView.isDrawCircle = false
                        //绘制完成操作
                        if (isControl && handler != null) {
                            val message = Message()
                            message.what = handlerwhat
                            if (handlerwhat == 3 && dataObj != null) {
                                message.obj = dataObj
                            }
                            handler!!.sendMessage(message)
                        }
                    } else {
                        this@MarkerView.isDrawCircle = true
                        this@MarkerView.postInvalidate()
                        try {
                            Thread.sleep(mSpeed.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }

                }
            }
        }
        drawThread?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mRealWidth = width / 2
        val mRealHeight = height / 2

        val rect = Rect()
        val text = "."
        textPaint.getTextBounds(text, 0, text.length, rect)
        val w = rect.width()
        val h = rect.height()
        // Centers the dot from its text bounds, with y as the baseline; in a 100×100 view with 4×4
        // bounds, x = 48 and y = 52.
        val x = mRealWidth - w / 2
        val y = mRealHeight + h / 2
        canvas.drawText(text, x.toFloat(), y.toFloat(), textPaint)


        val radius = DensityUtil.dip2px(context, 3f)
        val farRect = RectF((mRealWidth - radius).toFloat(), // 左上角x
                (mRealHeight - radius).toFloat(), // 左上角y
                (mRealWidth + radius).toFloat(), // 右下角x
                (mRealHeight + radius).toFloat()       // 右下角y
        )

        // −90 starts the arc at twelve o'clock and a positive sweep runs clockwise; mProgress 90
        // gives a quarter ring from top to right.
        canvas.drawArc(farRect, -90f, mProgress.toFloat(), false, mPaint!!)
    }

}
