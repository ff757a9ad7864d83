/*
 * A title bar view that, after XML inflation, fills itself from action_bar1 and then shows one of
 * six fixed arrangements of left button, title and right controls. onFinishInflate looks up every
 * child view, so display and hide need it to have run first; until then the fields are null.
 * display hides all controls through initView and then makes visible only those listed for the
 * chosen type. All constructors give the superclass the application context, so getContext()
 * returns that context rather than the hosting activity.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;

public class TitleBar extends RelativeLayout {
    /**
     * Type values taken by display. Any other value leaves every control hidden.
     */
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_SEARH = 3;
    public static final int TYPE_RECHARGE = 4;
    public static final int TYPE_DETAIL = 5;
    public static final int TYPE_BACK = 6;

    private RelativeLayout titleBarLayout;
    private View mLeftButton;
    private View mRightButton;

    private TextView mLeftText;
    private ImageView mLeftIcon;
    private TextView mTitleText;
    private TextView mRightText;
    private ImageView mRightIcon,mRightIcon2;
    public TextView getLeftText() {
        return mLeftText;
    }

    public TextView getRightText() {
        return mRightText;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }
    public ImageView getRight2Icon(){return mRightIcon2;}

    public View getLeftButton() {
        return mLeftButton;
    }

    public View getRightButton() {
        return mRightButton;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public TitleBar(Context context) {
        super(context.getApplicationContext());
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this view, so the bar's children become children of the TitleBar.
        View view = View.inflate(getContext().getApplicationContext(),
                R.layout.action_bar1, this);
        titleBarLayout = (RelativeLayout) view.findViewById(R.id.title_bar);
        mLeftButton = view.findViewById(R.id.left_view);
        mLeftText = (TextView) view.findViewById(R.id.txt_left);
        mLeftIcon = (ImageView) view.findViewById(R.id.icon_left);
        mTitleText = (TextView) view.findViewById(R.id.txt_title);
        mRightButton = view.findViewById(R.id.right_view);
        mRightText = (TextView) view.findViewById(R.id.txt_right);
        mRightIcon = (ImageView) view.findViewById(R.id.icon_right);
        mRightIcon2 = (ImageView)view.findViewById(R.id.icon_right_2);
    }

    /**
     * 请在调用这个方法前，先设置相关内容
     */
    public void display(int type) {
        // Hides everything first, so each call shows only the controls of the new type, whatever
        // an earlier call revealed.
        initView();
        switch (type) {
            case TYPE_MAIN:
                mTitleText.setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
                mRightIcon2.setVisibility(View.VISIBLE);
                break;
            case TYPE_HOT:
                mTitleText.setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.VISIBLE);
                mRightIcon2.setVisibility(View.VISIBLE);
                break;
            // The search type shows the title alone.
            case TYPE_SEARH:
                mTitleText.setVisibility(View.VISIBLE);
                break;
            case TYPE_RECHARGE:
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftIcon.setVisibility(View.VISIBLE);
                mLeftText.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.VISIBLE);
                mRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_DETAIL:
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftIcon.setVisibility(View.VISIBLE);
                mLeftText.setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.VISIBLE);
                mRightIcon2.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
                break;
            // The back type also sets the back icon and a back label, overwriting whatever the
            // left controls held.
            case TYPE_BACK:
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftIcon.setVisibility(View.VISIBLE);
                mLeftText.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mLeftIcon.setImageResource(R.drawable.back_image);
                mLeftText.setText("返回");
                break;
        }
    }

    /**
     * Hides all eight controls but leaves the outer title_bar layout as it is.
     */
    void initView() {
        mLeftButton.setVisibility(View.GONE);
        mLeftIcon.setVisibility(View.GONE);
        mLeftText.setVisibility(View.GONE);
        mTitleText.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        mRightIcon.setVisibility(View.GONE);
        mRightIcon2.setVisibility(View.GONE);
        mRightText.setVisibility(View.GONE);
    }

    /**
     * Hides the inner title_bar layout, not the TitleBar view itself. display never makes that
     * layout visible again, so a hidden bar stays hidden.
     */
    public void hide() {
        titleBarLayout.setVisibility(View.GONE);
    }
}
