/*
 * Backs a ListView of article rows. getView inflates or recycles a row, keeps its child views in a
 * ViewHolder stored as the row's tag, and fills it from the ArticleBean at that position. Taps on
 * the row body and on the like counter go to the ArticleClick and ThumbClick callbacks, if set,
 * along with the bean. updateSingleRow and updateSingleRowCopy find an article by id among the
 * rows on screen and rebind only that row's view. The adapter keeps a reference to the caller's
 * list, so later changes to that list show on the next bind.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.FrescoUtils;

import java.util.List;

public class SquareListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ArticleBean> mArticleBeanList;
    /**
     * When true, the article tag label is hidden on every row.
     */
    private Boolean isTopic;//是否是话题界面的list
    /**
     * Both callbacks are optional; each click handler checks for null, so rows still work when
     * neither is set.
     */
    ArticleClick mArticleClick;
    ThumbClick mThumbClick;

    @Override
    public int getCount() {
        return mArticleBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SquareListAdapter(Context context, List<ArticleBean> articleBeanList,Boolean topi) {
        mContext = context;
        mArticleBeanList = articleBeanList;
        isTopic=topi;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. Otherwise the holder saved
        // in the tag is reused, so findViewById runs only once per row view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_square_artice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The hierarchy is set on every bind. It gives the avatar a round shape and shows the
        // default header image until the URI loads.
        holder.mUserIcon.setHierarchy(FrescoUtils.createCircleImage(mContext.getResources(),R.drawable.fs_header_default_img));
        holder.mUserIcon.setImageURI(Uri.parse(mArticleBeanList.get(position).getHeadimg()));//用户头像
        holder.mUserName.setText(mArticleBeanList.get(position).getAuthor());//用户名
        holder.mTime.setText(mArticleBeanList.get(position).getPublicTime());//发表时间
        holder.mTitle.setText(mArticleBeanList.get(position).getTitle());//文章标题
        holder.mDesc.setText(mArticleBeanList.get(position).getInfo());//文章描述
        // All three counters are formatted by DateUtil.getNumShow before display.
        holder.mSquareBrowsing.setText(DateUtil.getNumShow(mArticleBeanList.get(position).getReadNum()));//浏览数
        holder.mSquareComment.setText(DateUtil.getNumShow(mArticleBeanList.get(position).getCommentNum()));//评论数
        holder.mSquareThumbs.setText(DateUtil.getNumShow(mArticleBeanList.get(position).getLikesNum()));//点赞数
        // An upvote state of 1 marks the article as liked: the count gets the highlight colour and
        // the filled thumb icon. Any other value gives white text and the plain icon. Both
        // branches set the icon and padding because a recycled row may still carry the other
        // state.
        holder.mSquareThumbs.setTextColor(Color.parseColor(mArticleBeanList.get(position).getUpvoteState() == 1 ? "#8fe96a" : "#ffffff"));
        if (mArticleBeanList.get(position).getUpvoteState() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.square_thumbsed);
            holder.mSquareThumbs.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.mSquareThumbs.setCompoundDrawablePadding(15);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.square_thumbs);
            holder.mSquareThumbs.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.mSquareThumbs.setCompoundDrawablePadding(15);
        }
        holder.mSquareTag.setText(mArticleBeanList.get(position).getArticleTag());//文章tag
        holder.mSquareTag.setVisibility(isTopic?View.GONE:View.VISIBLE);
        // The cover uses a rounded-rectangle hierarchy from FrescoUtils, which is also reset on
        // every bind.
        holder.mCover.setHierarchy(FrescoUtils.createRectRoundCornerHierarchy(mContext,5));
        holder.mCover.setImageURI(Uri.parse(mArticleBeanList.get(position).getCover()));//文章封面图

        // The listener looks up the list at tap time using the position captured at bind. It
        // therefore sends whatever bean sits at that index when the row is tapped.
        holder.mArticleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mArticleClick != null) {
                    mArticleClick.click(mArticleBeanList.get(position));
                }
            }
        });
        holder.mSquareThumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mThumbClick != null) {
                    mThumbClick.click(mArticleBeanList.get(position));
                }
            }
        });

        return convertView;
    }

    public void setArticleClick(ArticleClick click) {
        mArticleClick = click;
    }

    interface ArticleClick {
        void click(ArticleBean articleBean);
    }

    public void setThumbClick(ThumbClick click) {
        mThumbClick = click;
    }

    interface ThumbClick {
        void click(ArticleBean articleBean);
    }

    /**
     * Rebinds the on-screen row whose article id matches, treating adapter positions as two less
     * than list positions. If the first visible item is an ArticleBean, every visible position is
     * scanned. Otherwise the scan starts at 2 when the first visible position is 0 or 1, and at 0
     * in any other case. Example: first visible 0 and a match at list position 5 gives child 5 - 0
     * = 5, rebound with adapter position 3. A null listView does nothing, and id must not be null.
     */
    public void updateSingleRow(ListView listView, String id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            if (listView.getItemAtPosition(start) instanceof ArticleBean) {
                int end = listView.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    ArticleBean temp = (ArticleBean) listView.getItemAtPosition(i);
                    if (id.equals(temp.getId())) {
                        // getChildAt counts from the first visible row, hence i - start.
                        View view = listView.getChildAt(i - start);
                        getView(i-2, view, listView);
                        break;
                    }
                }
            } else {
                int s = 0;
                if (start == 0) {
                    s = start + 2;
                } else if (start == 1) {
                    s = start + 1;
                }
                int end = listView.getLastVisiblePosition();
                for (int i = s; i <= end; i++) {
                    ArticleBean temp = (ArticleBean) listView.getItemAtPosition(i);
                    if (id.equals(temp.getId())) {
                        View view = listView.getChildAt(i - start);
                        getView(i - 2, view, listView);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Runs the same search as updateSingleRow, but list positions equal adapter positions and
     * there is no type check. Example: first visible 4 and a match at 6 rebinds child 2 with
     * adapter position 6.
     */
    public void updateSingleRowCopy(ListView listView, String id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                ArticleBean temp = (ArticleBean) listView.getItemAtPosition(i);
                if (id.equals(temp.getId())) {
                    getView(i, listView.getChildAt(i - start), listView);
                    break;
                }
            }
        }
    }


    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout mArticleLayout;
        SimpleDraweeView mUserIcon;
        TextView mUserName, mTime, mTitle, mDesc, mSquareBrowsing, mSquareComment, mSquareThumbs, mSquareTag;
        SimpleDraweeView mCover;

        public ViewHolder(View view) {
            mArticleLayout = (LinearLayout) view.findViewById(R.id.article_layout);
            mUserIcon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
            mUserName = (TextView) view.findViewById(R.id.user_name);
            mTime = (TextView) view.findViewById(R.id.time);
            mTitle = (TextView) view.findViewById(R.id.title);
            mDesc = (TextView) view.findViewById(R.id.desc);
            mSquareBrowsing = (TextView) view.findViewById(R.id.square_browsing);
            mSquareComment = (TextView) view.findViewById(R.id.square_comment);
            mSquareThumbs = (TextView) view.findViewById(R.id.square_thumbs);
            mSquareTag = (TextView) view.findViewById(R.id.square_tag);
            mCover = (SimpleDraweeView) view.findViewById(R.id.cover);
        }
    }
}
