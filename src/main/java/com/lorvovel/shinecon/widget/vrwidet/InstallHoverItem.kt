/*
 * Shows one app tile (an icon above a name) that enlarges while hovered and drives a shared list
 * of MarkerView objects. The icon and label come from XML attributes at construction, or from
 * setData, which also stores the Apply that hover enter later passes on. On hover enter the tile
 * scales to 1.15, posts message 0 to the handler, and gives every marker the Apply and the what
 * code while turning its circle on. Hover exit resets the scale, posts message 1 and turns the
 * circles off. When markers are set, setData must run before any hover enter, because theApply is
 * read there.
 */
package com.lorvovel.shinecon.widget.vrwidet

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvovel.shinecon.R
import com.lorvovel.shinecon.entity.apply.Apply
import com.lorvovel.shinecon.widget.MarkerView

class InstallHoverItem : LinearLayout {
    internal var titleStr: String? = null
    lateinit var name: TextView
    lateinit var icon: ImageView
    lateinit var installLayout: View

    internal var imageId: Int = 0
    lateinit var animat: Animation
    /**
     * The default code 3 is passed to each marker on hover enter unless setWhat replaces it.
     */
    internal var what = 3

    lateinit var theApply: Apply
    internal var markerViews: List<MarkerView>? = null
    internal var handler: Handler? = null

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributeSet(context, attrs)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributeSet(context, attrs)
        initView(context)
    }

    /**
     * The attribute constructors call this before initView, so the title and icon are known when
     * the layout is built.
     */
    internal fun initAttributeSet(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InstallHoverItem)
        // index 1: title text, index 0: icon resource
        titleStr = typedArray.getString(1)
        // This is -1 when the attribute is absent, which initView treats as "keep the layout's own
        // icon".
        imageId = typedArray.getResourceId(0, -1)
        typedArray.recycle()
    }

    private fun initView(context: Context) {
        animat = AnimationUtils.loadAnimation(getContext(), R.anim.image_scale)
        // This keeps the animation's end state after it finishes.
        animat.fillAfter = true
        // The layout is inflated without a parent, so its root layout params are dropped, and the
        // params built below are used when it is added.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_install_view_item, null, false)
        icon = view.findViewById<ImageView>(R.id.app_icon)!!
        name = view.findViewById<TextView>(R.id.app_name)!!
        if (!TextUtils.isEmpty(titleStr)) {
            name.text = titleStr
        }
        if (imageId != -1) {
            icon.setImageResource(imageId)

            val iconParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT)
            icon.layoutParams = iconParams
        }
        installLayout = view.findViewById<View>(R.id.instll_item)!!
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(view, params)
    }

    fun setSelect(select: Boolean) {
        icon.isSelected = select
        name.isSelected = select
    }

    /**
     * The installed app's icon is shown when the package resolves; otherwise a bundled default
     * icon is shown.
     */
    fun setData(apply: Apply) {
        this.theApply = apply
        val packageName = apply.packname
        val drawable = getAppIcon(packageName)
        if (drawable != null) {
            icon.setImageDrawable(drawable)
        } else {
            icon.setImageResource(R.mipmap.defaul_list_icon)
        }
        name.text = apply.getTitle()

    }

    /**
     * Returns null when the package is not installed, because NameNotFoundException is caught and
     * ignored.
     */
    fun getAppIcon(packname: String): Drawable? {
        var drawable: Drawable? = null
        try {
            val packageManager = context.packageManager
            drawable = packageManager.getApplicationInfo(packname, 0).loadIcon(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return drawable
    }

    fun setMarkViewControl(markerView: List<MarkerView>) {
        this.markerViews = markerView
    }

    fun setWhat(what: Int) {
        this.what = what
    }


    /**
     * Every branch returns true, so all hover events are consumed after super has handled them.
     */
    override fun onHoverEvent(event: MotionEvent): Boolean {
        super.onHoverEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_MOVE ->
                return true
            // Exit always resets the scale, even when no markers were set.
            MotionEvent.ACTION_HOVER_EXIT -> {
                scaleX = 1.0f
                scaleY = 1.0f
                if (markerViews != null) {
                    // message 1: hover left the item
                    if (handler != null) {
                        handler!!.sendEmptyMessage(1)
                    }
                    for (markerView in markerViews!!) {

                        markerView.setDrawCircle(false)
                    }
                }
                return true
            }
            // Enter is gated on markerViews. With no marker list, the tile neither scales nor
            // posts a message, while an empty list still scales it and posts.
            MotionEvent.ACTION_HOVER_ENTER -> if (markerViews != null) {
                // message 0: hover entered the item
                if (handler != null) {
                    handler!!.sendEmptyMessage(0)
                }
                scaleX = 1.15f
                scaleY = 1.15f
                for (markerView in markerViews!!) {
                    markerView.setDataObj(theApply)
                    markerView.setHandler_what(what)
                    markerView.setDrawCircle(true)
                }
            }
        }
        return true
    }

    /**
     * This uses the same 1.15 factor as hover enter, and lets the adapter restore the scaled state
     * when it rebinds.
     */
    fun setScale(scale: Boolean) {
        if (scale) {
            scaleY = 1.15f
            scaleX = 1.15f
        } else {
            scaleX = 1.0f
            scaleY = 1.0f
        }
    }
}
