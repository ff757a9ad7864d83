/*
 * Shows one community post and its comment list. When online it fetches from the server; when
 * offline it falls back to a SharedPreferences cache. Every network reply arrives in onTaskResult
 * and is routed by request code. Code 1 starts the detail request (2) and the read-count request
 * (5). The detail reply renders the header and caches it, and the WebView's page-finished callback
 * then loads comment page 1 (3). Likes (4), new comments (6) and deletions (7) edit mList in
 * place. Fields such as page, ids, toReplyUid, mCommentBean and comment2long carry state from a
 * user action to the reply that answers it.
 */
package com.lorvovel.shinecon.fragment.community;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.ViewStubCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.FrescoUtils;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the NetErrorView retry callback and the comment dialog's text callback to BaseActivity's
 * request hooks.
 */
public class CircleInfoActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter, DialogFragmentDataCallback {

    WebView mWebView;
    TextView mTitle, mTime, mArticleDesc, mComment, mSquareBrowsing,mUserName,mCommentView;
    SimpleDraweeView mUserIcon;
    ImageView mFloatButton;
    ListView mCommentLv;
    View mView;

     /**
      * The stub is inflated only when offline with no cached detail, so netErrorView stays null
      * otherwise; every use outside the retry callback checks for null.
      */
     ViewStubCompat mStubError;
  NetErrorView netErrorView;
    StringBuilder stringBuilder;
    /**
     * Read from the intent extra "id". It is sent as the post id in requests and forms the cache
     * keys "CircleInfo"+articleId and "CircleComment"+articleId.
     */
    String articleId = "",content;
    /**
     * One-based comment page. It is reset to 1 when the article HTML finishes loading or on retry,
     * and incremented on each scroll to the bottom.
     */
    int page = 1;
    List<CommentBean> mList = new ArrayList<>();
    ArticleCommentAdapter articleCommentAdapter;
    /**
     * Ids of comments posted from this screen. They are joined with "-" and sent in every later
     * page request.
     */
    List<String> ids = new ArrayList<>();
    /**
     * Stays true until the "no comment" footer has been added; then it becomes false.
     */
    Boolean tag = true;
    TextView footView;
    /**
     * The comment whose like was tapped last; reply 4 writes the new like state and count into
     * this object.
     */
    private CommentBean mCommentBean;
    /**
     * Like state of the tapped comment, where 1 means already liked; it is overwritten by the
     * state in reply 4.
     */
    private int upvote;
    /**
     * Target of the next comment sent. It is empty for a top-level comment, and it is read when
     * the user presses send, not when the dialog opens.
     */
    private String toReplyUid;
    private String toReplyString;
    /**
     * The comment that was long-pressed; reply 7 removes this same object from mList.
     */
    private CommentBean comment2long;

    public CircleInfoActivity() {
        super(R.layout.activity_circle_info);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so LoginedEvent reaches loginedRefresh
        // while the screen exists.
        EventBus.getDefault().register(this);
        articleId = getIntent().getStringExtra("id");
        // The article header is inflated separately and added as the ListView header. It takes
        // list position 0, so each comment's list position is its adapter index plus one.
        View inflate = View.inflate(this, R.layout.activity_circle_info_head, null);
        mTitle = (TextView) inflate.findViewById(R.id.article_title);
        mUserIcon = (SimpleDraweeView) inflate.findViewById(R.id.user_icon);
        mUserName = (TextView) inflate.findViewById(R.id.user_name);
        mTime = (TextView) inflate.findViewById(R.id.time);
        mComment = (TextView) inflate.findViewById(R.id.comment);
        mView = inflate.findViewById(R.id.view);
        mCommentView =(TextView) inflate.findViewById(R.id.comment_view);
        mSquareBrowsing = (TextView) inflate.findViewById(R.id.square_browsing);
        mArticleDesc = (TextView) inflate.findViewById(R.id.article_desc);
        mWebView = (WebView) inflate.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A transparent background lets the activity background show behind the white text that
        // getHtmlData wraps the body in.
        mWebView.setBackgroundColor(0x00000000);
        mCommentLv.addHeaderView(inflate);
        articleCommentAdapter = new ArticleCommentAdapter(this, mList);
        mCommentLv.setAdapter(articleCommentAdapter);
        // getTime(1) passes code 1, which onTaskResult answers by requesting the details and the
        // read count. Offline, a cached detail is rendered if one exists; otherwise the error view
        // is inflated and the "net_error" flag saved.
        if (NetWorkUtil.isNetworkConnected(CircleInfoActivity.this)){
            getTime(1);
        }else {
            if (SharePreferenceUtil.getString(this,"CircleInfo"+articleId,"").isEmpty()){
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error",true);
            }else {
                initIndex();
            }
        }

        // Runs after the adapter is created because initEvent registers callbacks on
        // articleCommentAdapter.
        initEvent();

    }

    public void initEvent() {
        mCommentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row visible; the count includes the
                // header and any footer. Example: a header plus 10 comments gives a count of 11,
                // so the request fires when position 10 is visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Incremented before the request, so the first scroll after the initial load
                    // asks for page 2.
                    page++;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page", page + "");
                    map.put("id", articleId);
                    map.put("comm_type", "2");
                    stringBuilder = new StringBuilder();
                    // Joins ids with "-" and no trailing separator: ["12","15"] gives "12-15", and
                    // an empty list gives "".
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.size() >= 1 && i == ids.size() - 1) {
                            stringBuilder.append(ids.get(i));
                        } else {
                            stringBuilder.append(ids.get(i) + "-");
                        }
                    }
                    map.put("ids", stringBuilder.toString());
                    // The last argument is whether page equals 1.
                    postProcess(3, "api/community/commentlist", map, page == 1 ? true : false);

                }
                if (scrollState == SCROLL_STATE_IDLE) {
                   int x=  mCommentLv.getScrollX();
                    int Y= mCommentLv.getScrollY();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uid means not logged in. isChina() picks one of the two login screens,
                // and no dialog opens in that case.
                if (SPUtil.getString("uid").isEmpty()&&isChina()){
                    startActivity(new Intent(CircleInfoActivity.this, LoginActivity.class));
                }else if (SPUtil.getString("uid").isEmpty()&&!isChina()){
                    startActivity(new Intent(CircleInfoActivity.this, LoginActivityEN.class));
                }else {
                    // A top-level comment clears the reply target and hint. The sticky event stays
                    // available to a subscriber that registers after the dialog is shown.
                    CommentDialogFragment fragmentDialog = new CommentDialogFragment();
                    fragmentDialog.show(getFragmentManager(), "CommentDialogFragment");
                    toReplyUid = "";
                    toReplyString = "";
                    EventBus.getDefault().postSticky(new HintSettingEvent(true, toReplyString));
                    // Attaches the send handler that posts request 6 with the current toReplyUid.
                    replyComment(fragmentDialog);
                }

            }
        });

        articleCommentAdapter.setOnCommentReplyClick(new ArticleCommentAdapter.CommentReplyClick() {
            @Override
            public void onCommentReplyClick(int position) {
                if (SPUtil.getString("uid").isEmpty()&&isChina()){
                    startActivity(new Intent(CircleInfoActivity.this, LoginActivity.class));
                }else if (SPUtil.getString("uid").isEmpty()&&!isChina()){
                    startActivity(new Intent(CircleInfoActivity.this, LoginActivityEN.class));
                }else {
                    // Adds one to skip the header row and get the tapped comment.
                    CommentBean commentList = (CommentBean) mCommentLv.getItemAtPosition(position + 1);
                    CommentDialogFragment fragmentDialog = new CommentDialogFragment();
                    fragmentDialog.show(getFragmentManager(), "CommentDialogFragment");
                    // Replies go to the comment's getToReplyUid(), and the hint becomes reply_at
                    // followed by the comment author's name.
                    toReplyUid = commentList.getToReplyUid();
                    toReplyString = getString(R.string.reply_at) + commentList.getReplyMan();
                    EventBus.getDefault().postSticky(new HintSettingEvent(true, toReplyString));
                    replyComment(fragmentDialog);
                }

            }
        });
        // 点赞
        articleCommentAdapter.setOnCommentZanClick(new ArticleCommentAdapter.CommentZanClick() {
            @Override
            public void onCommentZanClick(CommentBean commentList) {
                // Kept for reply 4. A current upvote of 1 sends op "del" and any other value sends
                // "add"; for example, 0 gives "add".
                mCommentBean = commentList;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", commentList.getCommentId());
                map.put("upvote_type", "3");
                upvote = commentList.getUpvote();
                map.put("op", upvote == 1 ? "del" : "add");
                map.put("access_token", SPUtil.getString("access_token"));
                postProcess(4, "api/community/upvote", map, true);
            }
        });

        articleCommentAdapter.setOnDesLongClick(new ArticleCommentAdapter.DesLongClick() {
            @Override
            public void onDesLongClick(int position) {
                // Adds one for the header; a null item opens no dialog.
                comment2long = (CommentBean) mCommentLv.getItemAtPosition(position + 1);
                if (comment2long == null) {
                    return;
                }
                SimpleDialog simpleDialog;
                // Comments marked with isMycomment 1 offer copy and delete; all others offer only
                // copy.
                if (comment2long.getIsMycomment() == 1) {
                    simpleDialog = new SimpleDialog.Builder()
                            .list(new String[]{getString(R.string.copy), getString(R.string.delete)})
                            .build(CircleInfoActivity.this);
                    simpleDialog.setOnListItemClickListener(new SimpleDialog.OnListItemClickListener() {
                        @Override
                        public void onSelection(Dialog dialog, View v, int which) {
                            switch (which) {
                                case 0:
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    // Copies the comment text to the clipboard as plain text with
                                    // an empty label.
                                    cmb.setPrimaryClip(ClipData.newPlainText("", comment2long.getReplyContent()));
                                    Toast.makeText(CircleInfoActivity.this, getString(R.string.copy_complete), Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("access_token", SPUtil.getString("access_token"));
                                    map.put("op", "del");
                                    map.put("comment_id", comment2long.getCommentId());
                                    map.put("comment_type", "2");
                                    map.put("id", articleId);
                                    // Request 7 reads comment2long again when the reply arrives,
                                    // to remove that comment from the list.
                                    postProcess(7, "api/community/comment", map, true);
                                    break;
                            }
                            // The dialog is dismissed whatever item was chosen.
                            dialog.dismiss();
                        }
                    });
                } else {
                    simpleDialog = new SimpleDialog.Builder()
                            .list(new String[]{getString(R.string.copy)})
                            .build(CircleInfoActivity.this);
                    simpleDialog.setOnListItemClickListener(new SimpleDialog.OnListItemClickListener() {
                        @Override
                        public void onSelection(Dialog dialog, View v, int which) {
                            switch (which) {
                                case 0:
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("", comment2long.getReplyContent()));
                                    Toast.makeText(CircleInfoActivity.this, getString(R.string.copy_complete), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                }
                simpleDialog.show();
            }
        });
    }

    /**
     * Renders the header from the detail JSON cached by reply 2, only when its ret is 0. A missing
     * data object throws inside the try and is only printed. Unlike reply 2, it sets no
     * WebViewClient, so no comment page is requested after the cached HTML loads.
     */
    public void initIndex() {
        String string = SharePreferenceUtil.getString(this, "CircleInfo"+articleId, "");
        if (!string.isEmpty()){
            try {
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.optInt("ret")==0){
                    JSONObject data = jsonObject.optJSONObject("data");
                    int id = data.optInt("id");
                    String title = data.optString("title");
                    mTitle.setText(title);
                    String info = data.optString("info");//文章描述
                    String headimg = data.optString("headimg");//头像
                    // The avatar uses a circular hierarchy built with the default header drawable
                    // before its URI is set.
                    GenericDraweeHierarchy genericDraweeHierarchy = FrescoUtils.createCircleImage(getResources(), R.drawable.fs_header_default_img);
                    mUserIcon.setHierarchy(genericDraweeHierarchy);
                    mUserIcon.setImageURI(Uri.parse(headimg));
                    content = data.optString("content");//内容
                    // A null base URL is passed, so relative links in the post body have no site
                    // to resolve against.
                    mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "UTF-8", null);
                    int read_num = data.optInt("read_num");
                    mSquareBrowsing.setText(String.valueOf(read_num));
                    int likes_num = data.optInt("likes_num");
                    String public_time = data.optString("public_time");
                    mTime.setText(public_time);
                    int comment_num = data.optInt("comment_num");
                    mComment.setText(comment_num + getString(R.string.human_discussion));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 回复主评论 和回复副评论
    public void replyComment(CommentDialogFragment simpleDialogFragment) {
        // Each call replaces the send handler on the given dialog. The handler posts request 6
        // with the trimmed text, the user's own uid and whatever toReplyUid holds at send time.
        simpleDialogFragment.setOnSendMsgClick(new CommentDialogFragment.SendMsgClick() {
            @Override
            public void onSendMsgClick(EditText editText) {
                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", SPUtil.getString("access_token"));
                map.put("comment_type", "2");
                map.put("op", "add");
                map.put("id", articleId);
                map.put("content", editText.getText().toString().trim());
                map.put("reply_uid", SPUtil.getString("uid"));
                map.put("to_reply_uid", toReplyUid);
                postProcess(6, "api/community/comment", map, true);
                // The sticky event with false and an empty hint resets the hint after sending.
                EventBus.getDefault().postSticky(new HintSettingEvent(false, ""));
            }
        });
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any reply hides the error view if it was inflated; onNetWorkError and onTaskFail show it
        // again.
        if (netErrorView!=null){
            netErrorView.setVisibility(View.GONE);
        }
        if (1 == resultData.getRequestCode()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", articleId);
            // The same map is reused: read_type "dis" is added to it after the detail request, and
            // the read-count request passes false as its last argument.
            postProcess(2, "api/community/discussinfo", map, true);
            map.put("read_type", "dis");
            postProcess(5, "api/community/readcount", map, false);
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    // Caches the whole reply so initIndex can render it offline.
                    SharePreferenceUtil.putString(this,"CircleInfo"+articleId,jsonObject.toString());
                    JSONObject data = jsonObject.optJSONObject("data");

                    int id = data.optInt("id");
                    String title = data.optString("title");
                    mTitle.setText(title);
                    String info = data.optString("info");//文章描述
                    String headimg = data.optString("headimg");//头像
                    GenericDraweeHierarchy genericDraweeHierarchy = FrescoUtils.createCircleImage(getResources(), R.drawable.fs_header_default_img);
                    mUserIcon.setHierarchy(genericDraweeHierarchy);
                    mUserIcon.setImageURI(Uri.parse(headimg));
                    content = data.optString("content");//内容
                    mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "UTF-8", null);
                    // Comment page 1 is requested, page is reset to 1 and the divider and comment
                    // label are shown only once the article HTML has finished loading.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            HashMap<String, String> map = new HashMap<>();
                            page = 1;
                            map.put("page", page + "");
                            map.put("id", articleId);
                            map.put("comm_type", "2");
                            postProcess(3, "api/community/commentlist", map, true);
                            mView.setVisibility(View.VISIBLE);
                            mCommentView.setVisibility(View.VISIBLE);


                        }
                    });

                    int read_num = data.optInt("read_num");
                    mSquareBrowsing.setText(String.valueOf(read_num));
                    String public_time = data.optString("public_time");
                    mTime.setText(public_time);
                    // mTime is made visible only in this branch.
                    mTime.setVisibility(View.VISIBLE);

                    int comment_num = data.optInt("comment_num");
                    mComment.setText(comment_num + getString(R.string.human_discussion));

                    String author = data.optString("author");
                    mUserName.setText(author);
                } else {
                    // A non-zero ret only shows the server's resInfo text.
                    ToastUtil.toastShortShow(CircleInfoActivity.this,jsonObject.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (3 == resultData.getRequestCode()) {
                // Page 1 clears the list before parsing, so a reload replaces comments; later
                // pages append to them.
                if (page==1){
                    mList.clear();
                    articleCommentAdapter.notifyDataSetChanged();
                }
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    // The raw comment reply is cached under a per-article key.
                    SharePreferenceUtil.putString(this,"CircleComment"+articleId,jsonObject.toString());
                    JSONObject data = jsonObject.optJSONObject("data");
                    int comment_num = data.optInt("comment_num");
                    JSONArray jsonArray = data.optJSONArray("comment_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int commentId = jsonObject1.optInt("comment_id");
                        String replyContent = jsonObject1.optString("reply_content");
                        String replyUid = jsonObject1.optString("reply_uid");
                        int likesNum = jsonObject1.optInt("likes_num");
                        String commentTime = jsonObject1.optString("comment_time");
                        int upvoteState = jsonObject1.optInt("upvote_state");
                        String replyMan = jsonObject1.optString("reply_man");
                        String toReplyMan = jsonObject1.optString("to_reply_man");
                        String replyHeadImg = jsonObject1.optString("reply_headimg");
                        int isMycomment = jsonObject1.optInt("is_mycomment");
                        // Each entry becomes a CommentBean and is appended in server order.
                        CommentBean commentBean = new CommentBean(commentId, replyContent, replyUid, likesNum, commentTime, upvoteState, replyMan, toReplyMan, replyHeadImg, isMycomment);
                        mList.add(commentBean);
                    }
                    // An empty later page changes nothing on screen.
                    if (jsonArray.length() > 0) {
                        articleCommentAdapter.notifyDataSetChanged();

                    } else if (page == 1 && jsonArray.length() == 0 && tag) {
                        // 动态设置listview 的footerView 高度
                        footView = new TextView(this);
                        // The footer is added only for an empty first page while tag is true. Its
                        // height is 80 dp converted to pixels by DensityUtil.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80));
                        footView.setLayoutParams(params);
                        footView.setGravity(Gravity.CENTER);
                        footView.setTextColor(Color.WHITE);
                        footView.setTextSize(18);
                        footView.setText(getString(R.string.no_comment));
                        mCommentLv.addFooterView(footView);
                        // With tag true this sets it to false, so the footer is added at most once
                        // per activity instance.
                        tag = !tag ? true : false;

                    }

                } else {
                    ToastUtil.toastShortShow(CircleInfoActivity.this,jsonObject.optString("resInfo"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (4 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Writes the server's like state and count into the tapped comment, then
                    // redraws only the row with that comment id.
                    upvote = data.optInt("upvote_state");
                    mCommentBean.setUpvote(upvote);
                    int upvote_num = data.optInt("upvote_num");
                    mCommentBean.setLikesNum(upvote_num + "");
                    articleCommentAdapter.updateSingleRow(mCommentLv, mCommentBean.getCommentId());

                } else if (jsonObject.optInt("ret") == -1) {
                    // With ret -1 the message is shown, and a user without a uid is sent to the
                    // matching login screen.
                    ToastUtil.toastShortShow(CircleInfoActivity.this,jsonObject.optString("resInfo"));
                    if (SPUtil.getString("uid").isEmpty()&&isChina()){
                        startActivity(new Intent(CircleInfoActivity.this, LoginActivity.class));
                    }else if (SPUtil.getString("uid").isEmpty()&&!isChina()){
                        startActivity(new Intent(CircleInfoActivity.this, LoginActivityEN.class));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == resultData.getRequestCode()) {

        } else if (6 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject comment = data.getJSONObject("comment");
                    int commentId = comment.optInt("comment_id");
                    String replyContent = comment.optString("reply_content");
                    String replyUid = comment.optString("reply_uid");
                    int likesNum = comment.optInt("likes_num");
                    String commentTime = comment.optString("comment_time");
                    int upvoteState = comment.optInt("upvote_state");
                    String replyMan = comment.optString("reply_man");
                    String toReplyMan = comment.optString("to_reply_man");
                    String replyHeadImg = comment.optString("reply_headimg");
                    int isMycomment = comment.optInt("is_mycomment");
                    CommentBean commentBean = new CommentBean(commentId, replyContent, replyUid, likesNum, commentTime, upvoteState, replyMan, toReplyMan, replyHeadImg, isMycomment);
                    // The new comment goes to the top of the list, and any "no comment" footer is
                    // removed. setSelection(1) scrolls to the first row after the header, and the
                    // id is added to ids for later page requests.
                    mList.add(0, commentBean);
                    if (footView != null) {
                        mCommentLv.removeFooterView(footView);
                    }
                    articleCommentAdapter.notifyDataSetChanged();
                    mCommentLv.setSelection(1);
                    ids.add(commentId + "");
                } else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(CircleInfoActivity.this,jsonObject.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (7 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Removes the long-pressed comment by object identity, then shows the server's
                    // status text.
                    if (comment2long != null) {
                        mList.remove(comment2long);
                        articleCommentAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.toastShortShow(CircleInfoActivity.this,data.optString("status"));
                }  else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(CircleInfoActivity.this,jsonObject.optString("resInfo"));
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private String getHtmlData(String bodyHTML) {
        // Example: "<p>Hi</p>" becomes the style rule plus "<span
        // style=\"color:white\"><p>Hi</p></span>", which makes images full width with proportional
        // height.
        String head = "<style> img{width: 100%; height: auto;}</style> <span style=\"color:white\">" + bodyHTML + "</span>";
        return head;
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only appears if the stub was inflated in initView.
        if (netErrorView!=null){
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskFail(ResultError error) {
        super.onTaskFail(error);
        if (netErrorView!=null){
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void netErrorViewRefresh() {
        // Retries by requesting the details and page 1 directly, skipping step 1 and the read
        // count. The map is reused, so the comment request carries id, page and comm_type.
        netErrorView.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", articleId);
        postProcess(2, "api/community/discussinfo", map, true);
        page=1;
        map.put("page",page+"");
        map.put("comm_type","2");
        postProcess(3, "api/community/commentlist", map, true);

    }

    @Override
    public String getCommentText() {
        // Always supplies an empty string as the comment text.
        return "";
    }

    @Override
    public void setCommentText(String contentText) {
        
    }

    @Subscribe
    public void loginedRefresh(LoginedEvent loginedEvent){
        // After login, reloads as initView does; offline with no cached detail it does nothing.
        if (NetWorkUtil.isNetworkConnected(this)){
            getTime(1);
        }else {
            if (!SharePreferenceUtil.getString(this,"CircleInfo"+articleId,"").isEmpty()){
                initIndex();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
