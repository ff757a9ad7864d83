/*
 * Fills VideoDetailActivity's view fields from a source view, one id per field, and nulls the same
 * fields in unbind. The one-argument constructor uses the window's decor view as the source. The
 * two-argument one accepts any view containing all the ids. Every lookup is required, so a layout
 * lacking an id, or holding it as another view class, stops the constructor with an exception and
 * leaves the later fields unassigned. unbind may run once; target is cleared before the fields, so
 * a repeat call throws.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; null after unbind, which is how a repeat call is detected.
   */
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The decor view covers the whole window, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // Header views: poster image, title, rating bar with its mVideoDetailPingfen text, size, play
    // container and background layout.
    target.mVideoDetailImage = Utils.findRequiredViewAsType(source, R.id.video_detail_image, "field 'mVideoDetailImage'", SimpleDraweeView.class);
    target.mVideoDetailTitle = Utils.findRequiredViewAsType(source, R.id.video_detail_title, "field 'mVideoDetailTitle'", TextView.class);
    target.mVideoRatingbar = Utils.findRequiredViewAsType(source, R.id.video_ratingbar, "field 'mVideoRatingbar'", RatingBar.class);
    target.mVideoDetailPingfen = Utils.findRequiredViewAsType(source, R.id.video_detail_pingfen, "field 'mVideoDetailPingfen'", TextView.class);
    target.mVideoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mVideoSize'", TextView.class);
    target.mVideoDetailPlay = Utils.findRequiredViewAsType(source, R.id.video_detail_play, "field 'mVideoDetailPlay'", LinearLayout.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    // mTabLayout is typed LinearLayout, so the view at tab_layout must be a LinearLayout or a
    // subclass, or binding fails.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mVideodetailViewPager = Utils.findRequiredViewAsType(source, R.id.videodetail_viewPager, "field 'mVideodetailViewPager'", ViewPager.class);
    // Metadata text fields; the intro is bound as ExpandableTextView, a class from this package,
    // so the layout must use that class at video_detail_intro.
    target.mVideoYear = Utils.findRequiredViewAsType(source, R.id.video_year, "field 'mVideoYear'", TextView.class);
    target.mVideoDuring = Utils.findRequiredViewAsType(source, R.id.video_during, "field 'mVideoDuring'", TextView.class);
    target.mVideoArea = Utils.findRequiredViewAsType(source, R.id.video_area, "field 'mVideoArea'", TextView.class);
    target.mVideoType = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'mVideoType'", TextView.class);
    target.mVideoActor = Utils.findRequiredViewAsType(source, R.id.video_actor, "field 'mVideoActor'", TextView.class);
    target.mVideoDetailIntro = Utils.findRequiredViewAsType(source, R.id.video_detail_intro, "field 'mVideoDetailIntro'", ExpandableTextView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
    // Three slots, first, second and thrid, bind the same five roles each: image, quality, star,
    // name and a LinearLayout; changing one slot's ids means changing the other two alike.
    target.mFirstVideoImage = Utils.findRequiredViewAsType(source, R.id.first_video_image, "field 'mFirstVideoImage'", SimpleDraweeView.class);
    target.mFirstVideoQuality = Utils.findRequiredViewAsType(source, R.id.first_video_quality, "field 'mFirstVideoQuality'", TextView.class);
    target.mFirstVideoStar = Utils.findRequiredViewAsType(source, R.id.first_video_star, "field 'mFirstVideoStar'", TextView.class);
    target.mFirstVideoName = Utils.findRequiredViewAsType(source, R.id.first_video_name, "field 'mFirstVideoName'", TextView.class);
    target.mFirstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'mFirstLayout'", LinearLayout.class);
    target.mSecondVideoImage = Utils.findRequiredViewAsType(source, R.id.second_video_image, "field 'mSecondVideoImage'", SimpleDraweeView.class);
    target.mSecondVideoQuality = Utils.findRequiredViewAsType(source, R.id.second_video_quality, "field 'mSecondVideoQuality'", TextView.class);
    target.mSecondVideoStar = Utils.findRequiredViewAsType(source, R.id.second_video_star, "field 'mSecondVideoStar'", TextView.class);
    target.mSecondVideoName = Utils.findRequiredViewAsType(source, R.id.second_video_name, "field 'mSecondVideoName'", TextView.class);
    target.mSecondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'mSecondLayout'", LinearLayout.class);
    target.mThridVideoImage = Utils.findRequiredViewAsType(source, R.id.thrid_video_image, "field 'mThridVideoImage'", SimpleDraweeView.class);
    target.mThridVideoQuality = Utils.findRequiredViewAsType(source, R.id.thrid_video_quality, "field 'mThridVideoQuality'", TextView.class);
    target.mThridVideoStar = Utils.findRequiredViewAsType(source, R.id.thrid_video_star, "field 'mThridVideoStar'", TextView.class);
    target.mThridVideoName = Utils.findRequiredViewAsType(source, R.id.thrid_video_name, "field 'mThridVideoName'", TextView.class);
    target.mThridLayout = Utils.findRequiredViewAsType(source, R.id.thrid_layout, "field 'mThridLayout'", LinearLayout.class);
    // The scroll view must be this package's MyScrollView; a plain ScrollView at that id fails the
    // type check.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    // mProgress, mLoading and mLlDown are bound as ProgressBar, TextView and LinearLayout.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    // Top bar views: the head_back container and the title layout.
    target.mHeadBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'mHeadBack'", LinearLayout.class);
    target.mTopTitleLay = Utils.findRequiredViewAsType(source, R.id.top_title_lay, "field 'mTopTitleLay'", RelativeLayout.class);
    // collectImg binds the id collect, so renaming either side needs the other updated.
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // activity.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, in the same order; the two lists must change together.
    target.mVideoDetailImage = null;
    target.mVideoDetailTitle = null;
    target.mVideoRatingbar = null;
    target.mVideoDetailPingfen = null;
    target.mVideoSize = null;
    target.mVideoDetailPlay = null;
    target.mRlBg = null;
    target.mTabLayout = null;
    target.mHorizontalScrollView = null;
    target.mVideodetailViewPager = null;
    target.mVideoYear = null;
    target.mVideoDuring = null;
    target.mVideoArea = null;
    target.mVideoType = null;
    target.mVideoActor = null;
    target.mVideoDetailIntro = null;
    target.mBannerContainer = null;
    target.mFirstVideoImage = null;
    target.mFirstVideoQuality = null;
    target.mFirstVideoStar = null;
    target.mFirstVideoName = null;
    target.mFirstLayout = null;
    target.mSecondVideoImage = null;
    target.mSecondVideoQuality = null;
    target.mSecondVideoStar = null;
    target.mSecondVideoName = null;
    target.mSecondLayout = null;
    target.mThridVideoImage = null;
    target.mThridVideoQuality = null;
    target.mThridVideoStar = null;
    target.mThridVideoName = null;
    target.mThridLayout = null;
    target.mScrollView = null;
    target.mProgress = null;
    target.mLoading = null;
    target.mLlDown = null;
    target.mHeadBack = null;
    target.mTopTitleLay = null;
    target.collectImg = null;
  }
}
