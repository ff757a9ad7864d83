/*
 * Binds a list of CommentBean to comment rows in a ListView and forwards taps to four optional
 * callbacks set from outside. getView fills a row through its ViewHolder, renders a reply as HTML
 * with a colored "@name：" prefix, shows the like count and state, and wires listeners that call
 * the callbacks when they are set. Like taps go through NoDoubleClickListener, which drops repeats
 * within 500 ms. updateSingleRow lets a caller redraw one visible comment in place by running
 * getView again on its existing row view, without refreshing the whole list.
 */
package com.lorvovel.shinecon.fragment.community;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.util.FrescoUtils;

import java.util.Calendar;
import java.util.List;

/**
 *  文章评论适配器
 */

class ArticleCommentAdapter extends BaseAdapter {

    /**
     * Kept by reference, so getCount and getView always read the caller's current list.
     */
    private List<CommentBean> mList;
    private Context mContext;

    /**
     * Callbacks stay null until their setters are called; each listener checks for null, so a
     * missing callback makes the tap do nothing.
     */
    DesClick mDesClick;
    DesLongClick mDesLongClick;
    CommentReplyClick mCommentReplyClick;
    CommentZanClick mCommentZanClick;

    public ArticleCommentAdapter(Context context, List<CommentBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; the holder kept in the view's
        // tag avoids repeating the findViewById lookups on reuse.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_article_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentBean bean = mList.get(position);

        // The circular hierarchy is rebuilt on every bind, with the default header image as its
        // placeholder.
        GenericDraweeHierarchy hierarchy = FrescoUtils.createCircleImage(mContext.getResources(),R.drawable.fs_header_default_img);
        holder.mCover.setHierarchy(hierarchy);
        holder.mCover.setImageURI(Uri.parse(bean.getReplyHeadimg()));
        holder.mName.setText(bean.getReplyMan());
        // A non-empty toReplyMan marks a reply: toReplyMan "user1" with content "ok" renders "@
        // user1：" in green followed by "ok" in grey; otherwise the content is shown as plain text.
        if(!bean.getToReplyMan().isEmpty()) {
            String strToReplayMan = "<font color='#6cc04a'>@ " + bean.getToReplyMan()
                    + "：</font>"
                    + "<font color='#d8d8d8'>" + bean.getReplyContent()
                    + "";
            holder.mComment.setText(Html.fromHtml(strToReplayMan));
        }else{
            holder.mComment.setText(bean.getReplyContent());
        }

        holder.mTime.setText(bean.getCommentTime());
        holder.mZanTv.setText(bean.getLikesNum());
        // An upvote of 1 gives a green count; an upvote of 0 gives the plain thumb image.
        holder.mZanTv.setTextColor( Color.parseColor(bean.getUpvote() == 1 ? "#8fe96a" : "#929292"));
        holder.mZanImg.setImageResource(bean.getUpvote() == 0 ? R.drawable.square_thumbs : R.drawable.square_thumbsed);

        holder.mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDesClick != null) {
                    mDesClick.onDesClick((TextView) v);
                }
            }
        });

        // Returning true consumes the long press, so the click listener above does not also fire
        // for it.
        holder.mComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mDesLongClick != null) {
                    mDesLongClick.onDesLongClick(position);
                }
                return true;
            }
        });
        // A new listener is created on each bind, so its 500 ms window starts fresh whenever the
        // row is bound again.
        holder.mZanImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mCommentZanClick != null) {
                    mCommentZanClick.onCommentZanClick(bean);
                }
            }
        });

        holder.mZanImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mCommentZanClick != null) {
                    mCommentZanClick.onCommentZanClick(bean);
                }
            }
        });
        // The reply and long-press callbacks receive the adapter position, while the like callback
        // receives the bean itself.
        holder.mCommentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentReplyClick != null) {
                    mCommentReplyClick.onCommentReplyClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     *  设置文案点击事件接口
     *
     * @param desClick
     */
    public void setOnDesClick(DesClick desClick) {
        mDesClick = desClick;
    }

    /**
     *  设置文案长按事件接口
     *
     * @param onDesLongClick
     */
    public void setOnDesLongClick(DesLongClick onDesLongClick) {
        mDesLongClick = onDesLongClick;
    }

    /**
     *  设置回复事件接口
     *
     * @param onCommentReplyClick
     */
    public void setOnCommentReplyClick(CommentReplyClick onCommentReplyClick) {
        mCommentReplyClick = onCommentReplyClick;
    }

    /**
     *  设置点赞事件接口
     *
     * @param onCommentZanClick
     */
    public void setOnCommentZanClick(CommentZanClick onCommentZanClick) {
        mCommentZanClick = onCommentZanClick;
    }

    class ViewHolder {
        private SimpleDraweeView mCover;
        private TextView mName;
        private ImageView mZanImg;
        private TextView mZanTv;
        private TextView mComment;
        private TextView mTime;
        private ImageView mCommentReply;

        public ViewHolder(View view) {
            mCover = (SimpleDraweeView) view.findViewById(R.id.cover);
            mName = (TextView) view.findViewById(R.id.name);
            mZanImg = (ImageView) view.findViewById(R.id.zan_img);
            mZanTv = (TextView) view.findViewById(R.id.zan_tv);
            mComment = (TextView) view.findViewById(R.id.comment);
            mTime = (TextView) view.findViewById(R.id.time);
            mCommentReply = (ImageView) view.findViewById(R.id.comment_reply);
        }
    }

    /**
     *  校验点击监听器
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        /**
         * Milliseconds that must pass since the last accepted click.
         */
        public static final int MIN_CLICK_DELAY_TIME = 500;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // lastClickTime starts at 0, so the first click passes. With clicks at 1000, 1300 and
            // 1600 ms, the first fires, the second is dropped because 300 is not over 500, and the
            // third fires because 600 is; dropped clicks do not move lastClickTime.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        /**
         *  重写此方法实现点击事件
         *
         * @param view
         */
        protected abstract void onNoDoubleClick(View view);
    }

    /**
     *  刷新指定评论所在的可见行
     */
    public void updateSingleRow(ListView listView, String commentId) {
        // Only rows from the first to the last visible position are searched, so an off-screen
        // comment is not redrawn here; a null listView does nothing.
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int position = 0;

            // The branch depends on whether the first visible row holds a CommentBean.
            if(listView.getItemAtPosition(firstVisiblePosition) instanceof CommentBean) {
                int lastVisiblePosition = listView.getLastVisiblePosition();
                for (position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                    if (commentId.equals(((CommentBean)listView.getItemAtPosition(position)).getCommentId())) {
                        // getChildAt takes an index among the visible children, so the list
                        // position is shifted by firstVisiblePosition.
                        View view = listView.getChildAt(position - firstVisiblePosition);
                        int pos = position - 1;
                        // Passing the existing row view as convertView makes getView rebind that
                        // same view in place.
                        getView(pos, view, listView);
                        return;
                    }
                }
            }

            else{
                // When the first visible row holds no CommentBean, the scan starts one row later,
                // and position - 1 turns the list position into an index into mList: with first
                // visible 0 and a match at list position 3, child 3 is redrawn with the comment at
                // index 2.
                int lastVisiblePosition = listView.getLastVisiblePosition();
                for (position = firstVisiblePosition + 1; position <= lastVisiblePosition; position++) {
                    if (commentId.equals(((CommentBean)listView.getItemAtPosition(position)).getCommentId())) {
                        View view = listView.getChildAt(position - firstVisiblePosition);
                        int pos = position - 1;
                        getView(pos, view, listView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Callback interfaces that the owner implements and passes to the setters above.
     */
    interface DesClick {
        void onDesClick(TextView textView);
    }

    interface DesLongClick {
        void onDesLongClick(int position);
    }

    interface CommentReplyClick {
        void onCommentReplyClick(int position);
    }

    interface CommentZanClick {
        void onCommentZanClick(CommentBean bean);
    }
}
