/*
 * A compound toolbar that inflates layout_toobar into itself. It exposes its left image, right
 * text and title views and forwards taps on the left image and the right text to two optional
 * listener interfaces. The click handlers read the listener fields at tap time, so listeners can
 * be set or replaced whenever needed, and a tap is ignored while its listener is null.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.DensityUtil;

public class Toobar extends LinearLayout {

	private onLeftBarBtnClickListener onLeftListener;
	/**
	 * Listener for taps on the right text view.
	 */
	private onRightBarBtnClickListener onReftListener;
	public ImageView leftImageV;
	public TextView righTextV;
	public TextView barText;

	public Toobar(Context context) {
		// Delegates with null attributes so both constructors go through init.
		this(context, null);
	}

	public Toobar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attaches the inflated layout to this view, then looks up its three children.
		View rootView = View.inflate(context, R.layout.layout_toobar, this);
		leftImageV = (ImageView) rootView.findViewById(R.id.leftbarimage);
		righTextV = (TextView) rootView.findViewById(R.id.rightbarimage);
		barText = (TextView) rootView.findViewById(R.id.bartext);
		leftImageV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onLeftListener != null) {
					onLeftListener.LeftBarBtnClickListener(v);
				}
			}
		});
		righTextV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onReftListener != null) {
					onReftListener.rightBarBtnClickListener(v);
				}
			}

		});
	}

	public void setTitle(String title) {
		barText.setText(title);
	}

	/**
	 * This overload takes a string resource id, not literal text.
	 */
	public void setTitle(int titledID) {
		barText.setText(titledID);
	}

	public void setLeftImage(int id) {
		leftImageV.setImageResource(id);
	}

	public void setRightText(String righttext) {
		righTextV.setText(righttext);
	}

	public void setRightText(int textid) {
		righTextV.setText(textid);
	}

	@SuppressWarnings("deprecation")
	public void setRighTextVImage(Context context, int drawable) {
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first.
		Drawable image = context.getResources().getDrawable(drawable);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		// setCompoundDrawablePadding works in pixels, so the value 9 goes through
		// DensityUtil.dip2px first.
		righTextV.setCompoundDrawablePadding(DensityUtil.dip2px(context, 9.0f));
		// Puts the image to the left of the right-hand text and clears the other three compound
		// drawables.
		righTextV.setCompoundDrawables(image, null, null, null);
	}

	public void setOnLeftBarBtnClickListener(onLeftBarBtnClickListener onleft) {
		this.onLeftListener = onleft;
	}

	public void setOnRightBarBtnClickListener(onRightBarBtnClickListener onreft) {
		this.onReftListener = onreft;
	}

	public interface onLeftBarBtnClickListener {
		public void LeftBarBtnClickListener(View v);
	}

	public interface onRightBarBtnClickListener {
		public void rightBarBtnClickListener(View v);
	}
}
