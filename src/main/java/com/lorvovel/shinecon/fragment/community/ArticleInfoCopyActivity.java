/*
 * Shows one community article and its comments in a single ListView. The article header (title,
 * author, HTML body in a WebView, ad slot) is the list's header view, and comments are its rows.
 * Loading is chained through onTaskResult: the result tagged 1 requests article info (2).
 * Rendering that result starts the WebView, whose onPageFinished loads comment page 1 (3) and the
 * ad, and scrolling to the end fetches later pages. Collect, comment upvote, add/reply and delete
 * send requests tagged 4 to 7, and each result updates the shared mList, state and adapter. When
 * offline, article JSON cached by an earlier successful load is rendered by initIndex instead.
 */
package com.lorvovel.shinecon.fragment.community;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.ViewStubCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.LoginedEvent;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.FrescoUtils;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the net-error retry callback, the comment dialog's text callback and the native
 * express ad listener. Every network request goes through postProcess with an integer tag, and
 * onTaskResult branches on that tag to handle the reply.
 */
public class ArticleInfoCopyActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter, DialogFragmentDataCallback,
        NativeExpressAD.NativeExpressADListener {
    /**
     * Ad slot inside the list header; onADLoaded puts the loaded ad view here.
     */
    private ViewGroup container;

    /**
     * Inflated from mStubError only on the offline path with no cache, so the error handlers below
     * null-check it.
     */
    NetErrorView netErrorView;

    /**
     * Read from the "articleId" intent extra in initView, then used as "id" in every article and
     * comment request and as the cache key suffix.
     */
    private String articleId = "";

    /**
     * Reply target captured when the comment dialog opens, an empty string for a top-level
     * comment, and read again when the message is sent.
     */
    private String toReplyUid;
    private String toReplyString;

    /**
     * 1-based comment page number, reset to 1 when the article page finishes loading and
     * incremented each time the list is scrolled to its end.
     */
    private int page = 1;
    /**
     * Set once the WebView finishes its page, so onScroll only drives the input bar after the
     * article body exists.
     */
    private boolean webLoaded = false;

    ListView mCommentLv;
    LinearLayout mLayoutBottom;
    ImageView mLikeImg;
    ImageView mCommentImg;
    TextView mEditText;
    TextView mCommentView;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    /**
     * Backing list shared with articleCommentAdapter. Code 3 appends to it (clearing on page 1),
     * code 6 inserts at the top and code 7 removes, each followed by a notify.
     */
    List<CommentBean> mList = new ArrayList<>();
    ArticleCommentAdapter articleCommentAdapter;

    private String[] imageUrls;
    /**
     * Article collect state from "collect_state": 1 shows the liked icon and makes the next
     * collect click send "del". Code 4 flips it on success.
     */
    private int state;

    RelativeLayout mInputContainer;
    TextView footView;
    StringBuilder stringBuilder;
    /**
     * Ids of comments added during this session (code 6), joined with "-" and sent as "ids" with
     * each later comment page request.
     */
    List<String> ids = new ArrayList<>();
    TextView footTv;

    SimpleDraweeView mUserIcon;
    TextView mUserName;
    TextView mTime;
    TextView mSquareBrowsing;
    TextView mTitle;
    TextView mSquareTag;
    WebView mWebView;
    View mView;
    ViewStubCompat mStubError;

    /**
     * Comment whose description was long-pressed, kept in a field so the code-7 delete result can
     * remove the same bean from mList.
     */
    CommentBean comment2long;
    /**
     * One-shot guard so the empty-comments footer text and extra spacer footer are added at most
     * once.
     */
    Boolean tag = true;
    /**
     * Passes the layout resource to BaseActivity, which is expected to inflate it.
     */
    public ArticleInfoCopyActivity() {
        super(R.layout.activity_article_info_copy);
        imageUrls = StringUtils.returnImageUrlsFromHtml();
    }

    /**
     * Builds the header, adapter, footer and all click handlers, then starts either the network
     * load or the offline cache path. The register call below is paired with the unregister in
     * onDestroy.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        articleId = getIntent().getStringExtra("articleId");
        // The header is inflated separately and added as ListView header, so adapter positions are
        // one less than ListView positions everywhere below.
        View headView = View.inflate(this, R.layout.activity_article_info_head, null);
        container = headView.findViewById(R.id.container);
        mTitle = headView.findViewById(R.id.article_title);
        mUserIcon = headView.findViewById(R.id.user_icon);
        mUserName = headView.findViewById(R.id.user_name);
        mTime = headView.findViewById(R.id.time);
        mSquareBrowsing = headView.findViewById(R.id.square_browsing);
        mSquareTag = headView.findViewById(R.id.square_tag);
        mWebView = headView.findViewById(R.id.webview);
        mView = headView.findViewById(R.id.view);
        mCommentView = headView.findViewById(R.id.comment_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(0);
        mCommentLv.addHeaderView(headView);
        articleCommentAdapter = new ArticleCommentAdapter(this, mList);
        mCommentLv.setAdapter(articleCommentAdapter);
        mCommentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, and the count includes header and footers. A page
                // is requested only when scrolling stops with the very last list entry, normally
                // the footer, on screen.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;

                    HashMap<String, String> map = new HashMap<>();
                    map.put("page", "" + page);
                    map.put("id", articleId);
                    map.put("comm_type", "1");

                    // Joins ids with "-": for ["12","15"], i=0 appends "12-" and i=1 (the last)
                    // appends "15", giving "12-15". With no ids the parameter is an empty string.
                    stringBuilder = new StringBuilder();
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.size() >= 1 && i == ids.size() - 1) {
                            stringBuilder.append(ids.get(i));
                        } else {
                            stringBuilder.append(ids.get(i) + "-");
                        }

                    }
                    map.put("ids", stringBuilder.toString());

                    // page is at least 2 after the increment above, so the final flag passed here
                    // is false.
                    postProcess(3, "api/community/commentlist", map, page == 1 ? true : false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Re-evaluates on every scroll whether any comment row or footer is visible, to
                // show or hide the input bar.
                if (webLoaded) {
                    bottomIsVisible();
                }
            }
        });

        // 80dp full-width footer with white 18sp centered text; code 3 sets the "no comment" text
        // on it when the first page is empty.
        footView = new TextView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80));
        footView.setLayoutParams(layoutParams);
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(0xFFFFFFFF);
        footView.setTextSize(18);
        mCommentLv.addFooterView(footView);


        articleCommentAdapter.setOnCommentZanClick(new ArticleCommentAdapter.CommentZanClick() {
            @Override
            public void onCommentZanClick(CommentBean bean) {
                // Kept so the code-5 result can update this same bean. upvote records its state at
                // click time, and 1 means already upvoted, so "del" is sent.
                mCommentBean = bean;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", bean.getCommentId());
                map.put("upvote_type", "3");//3评论点赞
                upvote = bean.getUpvote();
                map.put("op", upvote == 1 ? "del" : "add");
                map.put("access_token", SPUtil.getString("access_token"));

                postProcess(5, "api/community/upvote", map, true);

            }
        });
        articleCommentAdapter.setOnCommentReplyClick(new ArticleCommentAdapter.CommentReplyClick() {
            @Override
            public void onCommentReplyClick(int position) {
                // A blank stored uid means not logged in; isChina() picks which login screen
                // opens.
                if (SPUtil.getString("uid").isEmpty() && isChina()) {
                    startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivity.class));
                } else if (SPUtil.getString("uid").isEmpty() && !isChina()) {
                    startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivityEN.class));
                } else {
                    // position + 1 skips the list header: adapter row 0 is ListView item 1.
                    CommentBean itemAtPosition = (CommentBean) mCommentLv.getItemAtPosition(position + 1);
                    CommentDialogFragment dialogFragment = new CommentDialogFragment();
                    dialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                    toReplyUid = itemAtPosition.getToReplyUid();
                    toReplyString = getString(R.string.reply_at) + itemAtPosition.getReplyMan();

                    // Posted sticky so the dialog gets the "reply to" hint even if it subscribes
                    // after this post, since EventBus keeps the last sticky event for late
                    // subscribers.
                    EventBus.getDefault().postSticky(new HintSettingEvent(true, toReplyString));
                    // Wires the dialog's send button; the dialog is already shown at this point.
                    replyComment(dialogFragment);
                }
            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtil.getString("uid").isEmpty() && isChina()) {
                    startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivity.class));
                } else if (SPUtil.getString("uid").isEmpty() && !isChina()) {
                    startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivityEN.class));
                } else {
                    CommentDialogFragment dialogFragment = new CommentDialogFragment();
                    dialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                    // Empty reply target and hint mark a top-level comment on the article rather
                    // than a reply.
                    toReplyUid = "";
                    toReplyString = "";

                    EventBus.getDefault().postSticky(new HintSettingEvent(true, toReplyString));
                    replyComment(dialogFragment);
                }

            }
        });
        // Guards the collect toggle against rapid repeat taps, which would each send
        // opposite-looking requests before the code-4 result flips state.
        mLikeImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", articleId);
                map.put("op", state == 1 ? "del" : "add");
                map.put("access_token", SPUtil.getString("access_token"));

                postProcess(4, "api/community/articlecollect", map, true);
            }
        });
        mCommentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to list position 1, the first entry after the header, over 300ms.
                mCommentLv.smoothScrollToPositionFromTop(1, 0, 300);
                clickCommentImg = true;
            }
        });
        articleCommentAdapter.setOnDesLongClick(new ArticleCommentAdapter.DesLongClick() {
            @Override
            public void onDesLongClick(int position) {
                // Same +1 header offset as the reply handler; a null item returns without showing
                // a dialog.
                comment2long = (CommentBean) mCommentLv.getItemAtPosition(position + 1);
                if (comment2long == null) {
                    return;
                }
                SimpleDialog build = null;
                // Own comments (is_mycomment 1) offer copy and delete; others offer copy only, so
                // in the else branch position 0 is the only handled choice.
                if (comment2long.getIsMycomment() == 1) {
                    build = new SimpleDialog.Builder()
                            .list(new String[]{getString(R.string.copy), getString(R.string.delete)})
                            .build(ArticleInfoCopyActivity.this);
                    build.setOnListItemClickListener(new SimpleDialog.OnListItemClickListener() {
                        @Override
                        public void onSelection(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setPrimaryClip(ClipData.newPlainText("", comment2long.getReplyContent()));
                                    Toast.makeText(ArticleInfoCopyActivity.this, getString(R.string.copy_complete), Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("access_token", SPUtil.getString("access_token"));
                                    map.put("op", "del");
                                    map.put("comment_id", comment2long.getCommentId());
                                    map.put("comment_type", "1");
                                    map.put("id", articleId);
                                    // Tag 7 makes onTaskResult remove comment2long from the list
                                    // once the server confirms.
                                    postProcess(7, "api/community/comment", map, true);
                                    break;
                            }

                            dialog.dismiss();
                        }
                    });
                } else {
                    build = new SimpleDialog.Builder()
                            .list(new String[]{getString(R.string.copy)})
                            .build(ArticleInfoCopyActivity.this);
                    build.setOnListItemClickListener(new SimpleDialog.OnListItemClickListener() {
                        @Override
                        public void onSelection(Dialog dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setPrimaryClip(ClipData.newPlainText("", comment2long.getReplyContent()));
                                    Toast.makeText(ArticleInfoCopyActivity.this, getString(R.string.copy_complete), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                            dialog.dismiss();
                        }
                    });
                }

                build.show();
            }
        });
        // Online shows the bottom bar and starts the chain with tag 1. Offline hides it and falls
        // back to the cached article JSON or, with none cached, the inflated error view.
        if (NetWorkUtil.isNetworkConnected(ArticleInfoCopyActivity.this)) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            getTime(1);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
            if (SharePreferenceUtil.getString(this, "ArticleInfo" + articleId, "").isEmpty()) {
                // The stub is inflated here and the retry listener is attached to the inflated
                // view, so netErrorViewRefresh can run later.
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(ArticleInfoCopyActivity.this);
                SPUtil.saveboolean("net_error", true);
            } else {
                initIndex();
            }
        }
    }

    /**
     * Renders the article from the response JSON that code 2 cached under "ArticleInfo" plus
     * articleId. Unlike code 2 it sets no WebViewClient, so no comments or ad are loaded, and
     * read_num is shown unformatted. Parse failures are caught and printed, leaving the views as
     * they were.
     */
    public void initIndex() {
        String string = SharePreferenceUtil.getString(this, "ArticleInfo" + articleId, "");
        if (!string.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject jsonObj = jsonObject.optJSONObject("data");
                    int id = jsonObj.optInt("id");
                    String title = jsonObj.optString("title");
                    mTitle.setText(title);

                    String info = jsonObj.optString("info");

                    String headImg = jsonObj.optString("headimg");
                    GenericDraweeHierarchy hierarchy = FrescoUtils.createCircleImage(getResources(), R.drawable.fs_header_default_img);
                    mUserIcon.setHierarchy(hierarchy);
                    mUserIcon.setImageURI(Uri.parse(headImg));


                    content = jsonObj.optString("content");

                    // A null base URL is passed; the body is wrapped by getHtmlData before
                    // loading.
                    mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html",
                            "UTF-8", null);

                    int readNum = jsonObj.optInt("read_num");

                    mSquareBrowsing.setText(String.valueOf(readNum));
                    mSquareBrowsing.setVisibility(View.VISIBLE);

                    int likesNum = jsonObj.optInt("likes_num");

                    String publicTime = jsonObj.optString("public_time");

                    mTime.setText(publicTime);

                    mTime.setVisibility(View.VISIBLE);

                    String articleTag = jsonObj.optString("article_tag");
                    mSquareTag.setText(articleTag);
                    mSquareTag.setVisibility(View.VISIBLE);

                    String author = jsonObj.optString("author");
                    mUserName.setText(author);
                    mView.setVisibility(View.VISIBLE);
                    mCommentView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Installs the send handler on a dialog. toReplyUid is read when send is pressed, so it
     * reflects the target set when this dialog was opened. The trimmed text is posted with tag 6,
     * and a sticky event with false and an empty hint then resets the dialog's hint.
     */
    public void replyComment(CommentDialogFragment dialogFragment) {
        dialogFragment.setOnSendMsgClick(new CommentDialogFragment.SendMsgClick() {
            @Override
            public void onSendMsgClick(EditText msg) {
                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", SPUtil.getString("access_token"));
                map.put("comment_type", "1");//1 文章
                map.put("op", "add");
                map.put("id", articleId);//文章id
                map.put("content", msg.getText().toString().trim());
                map.put("reply_uid", SPUtil.getString("uid"));
                map.put("to_reply_uid", toReplyUid);

                postProcess(6, "api/community/comment", map, true);

                EventBus.getDefault().postSticky(new HintSettingEvent(false, ""));
            }
        });
    }

    /**
     * Creates the ad loader once with full width and automatic height and reuses it; each call
     * requests one ad, delivered to onADLoaded.
     */
    public void refreshAd() {
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            nativeExpressAD = new NativeExpressAD(getApplicationContext(), adSize, "YOUR_AD_APP_ID", "YOUR_AD_POS_ID", this);
        }
        nativeExpressAD.loadAD(1);

    }

    /**
     * EventBus subscriber run after a login, repeating initView's online or offline path so the
     * article reloads for the logged-in user. Offline without a cache it does nothing here.
     */
    @Subscribe
    public void loginedRefresh(LoginedEvent event) {
        if (NetWorkUtil.isNetworkConnected(ArticleInfoCopyActivity.this)) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            getTime(1);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
            String string = SharePreferenceUtil.getString(this, "ArticleInfo" + articleId, "");
            if (!string.isEmpty()) {
                initIndex();
            }
        }

    }

    /**
     * Dispatches on the tag given to postProcess. Any result first hides the error view if it was
     * inflated.
     */
    @Override
    public void onTaskResult(ResultData task) {
        super.onTaskResult(task);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }

        // Tag 1 shows the bottom bar, then requests the article (2) and the read count (8). The
        // read-count request reuses the same map with read_type "art" added.
        if (1 == task.getRequestCode()) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("id", articleId);
            postProcess(2, "api/community/articleinfo", map, true);

            map.put("read_type", "art");
            postProcess(8, "api/community/readcount", map, false);
        } else if (2 == task.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The whole response is cached before parsing so initIndex can render it
                    // offline later; a missing "data" object stops here after caching.
                    SharePreferenceUtil.putString(ArticleInfoCopyActivity.this, "ArticleInfo" + articleId, jsonObject.toString());
                    JSONObject jsonObj = jsonObject.optJSONObject("data");
                    if (jsonObj == null) {
                        return;
                    }
                    int id = jsonObj.optInt("id");
                    String title = jsonObj.optString("title");
                    mTitle.setText(title);

                    String info = jsonObj.optString("info");

                    String headImg = jsonObj.optString("headimg");
                    GenericDraweeHierarchy hierarchy = FrescoUtils.createCircleImage(getResources(), R.drawable.fs_header_default_img);
                    mUserIcon.setHierarchy(hierarchy);
                    mUserIcon.setImageURI(Uri.parse(headImg));

                    content = jsonObj.optString("content");

                    mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html",
                            "UTF-8", null);

                    // onPageFinished is what continues the chain: it marks webLoaded, resets
                    // paging to page 1, requests comments with tag 3, reveals the header parts and
                    // loads the ad.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            view.getSettings().setJavaScriptEnabled(true);
                            super.onPageFinished(view, url);
                            webLoaded = true;

                            HashMap<String, String> map = new HashMap<>();
                            page = 1;
                            map.put("page", "" + page);
                            map.put("id", articleId);
                            map.put("comm_type", "1");
                            postProcess(3, "api/community/commentlist", map, true);

                            mSquareTag.setVisibility(View.VISIBLE);
                            mView.setVisibility(View.VISIBLE);
                            mCommentView.setVisibility(View.VISIBLE);
                            refreshAd();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            view.getSettings().setJavaScriptEnabled(true);
                            super.onPageStarted(view, url, favicon);
                        }
                    });

                    int readNum = jsonObj.optInt("read_num");

                    // Unlike initIndex, the count is passed through DateUtil.getNumShow before
                    // display.
                    mSquareBrowsing.setText(DateUtil.getNumShow(String.valueOf(readNum)));

                    mSquareBrowsing.setVisibility(View.VISIBLE);

                    int likesNum = jsonObj.optInt("likes_num");

                    String publicTime = jsonObj.optString("public_time");

                    mTime.setText(publicTime);

                    mTime.setVisibility(View.VISIBLE);

                    String articleTag = jsonObj.optString("article_tag");
                    mSquareTag.setText(articleTag);

                    String author = jsonObj.optString("author");
                    mUserName.setText(author);

                    state = jsonObj.optInt("collect_state");

                    // collect_state 1 shows the liked drawable; anything else shows the unliked
                    // one.
                    mLikeImg.setImageResource(state == 1 ? R.drawable.article_liked : R.drawable.article_like);
                } else {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (3 == task.getRequestCode()) {
            // Page 1 replaces the list, and the input bar visibility is checked once since the
            // first comment rows may now fit on screen.
            if (page == 1) {
                mList.clear();
            }
            if (page == 1) {
                bottomIsVisible();
            }

            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The raw response is stored under "ArticleComment" plus articleId before
                    // parsing.
                    SharePreferenceUtil.putString(ArticleInfoCopyActivity.this, "ArticleComment" + articleId, jsonObject.toString());
                    JSONObject data = jsonObject.optJSONObject("data");
                    int commentNum = data.optInt("comment_num");
                    JSONArray commentList = data.optJSONArray("comment_list");

                    // Each entry becomes a CommentBean appended in server order; a missing "data"
                    // or "comment_list" throws and is caught below.
                    for (int i = 0; i < commentList.length(); i++) {
                        JSONObject jsonObj = commentList.getJSONObject(i);
                        int commentId = jsonObj.optInt("comment_id");
                        String replyContent = jsonObj.optString("reply_content");
                        String replyUid = jsonObj.optString("reply_uid");
                        int likesNum = jsonObj.optInt("likes_num");
                        String commentTime = jsonObj.optString("comment_time");
                        int upvoteState = jsonObj.optInt("upvote_state");
                        String replyMan = jsonObj.optString("reply_man");
                        String toReplyMan = jsonObj.optString("to_reply_man");
                        String replyHeadImg = jsonObj.optString("reply_headimg");
                        int isMyComment = jsonObj.optInt("is_mycomment");//是否是我的评论 0不是 1是
                        CommentBean commentBean = new CommentBean(commentId, replyContent, replyUid, likesNum, commentTime, upvoteState, replyMan, toReplyMan, replyHeadImg, isMyComment);
                        mList.add(commentBean);

                    }

                    // A non-empty page refreshes the adapter. An empty later page changes nothing,
                    // and an empty first page only adds the footer text once while tag is true.
                    if (commentList.length() > 0) {
                        articleCommentAdapter.notifyDataSetChanged();
                    } else if (page == 1 && commentList.length() == 0 && tag) {
                        footView.setText(R.string.no_comment);
                        footTv = new TextView(this);
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80));
                        footTv.setLayoutParams(layoutParams);
                        mCommentLv.addFooterView(footTv);

                        // tag is true in this branch, so this sets it to false and the block
                        // cannot run again.
                        tag = tag ? !true : true;
                    }

                } else {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (4 == task.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    // Success flips the local collect state instead of reading it from the
                    // response, then shows the server's "msg".
                    state = state == 1 ? 0 : 1;
                    mLikeImg.setImageResource(state == 1 ? R.drawable.article_liked : R.drawable.article_like);
                    ToastUtil.toastShortShow(this, jsonObj.optString("msg"));
                    // Notifies other subscribers that this article's collect state changed.
                    EventBus.getDefault().post(new ArticleCollectEvent());
                } else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                    if (SPUtil.getString("uid").isEmpty() && isChina()) {
                        startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivity.class));
                    } else if (SPUtil.getString("uid").isEmpty() && !isChina()) {
                        startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivityEN.class));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (5 == task.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    upvote = jsonObj.optInt("upvote_state");
                    // Writes the server's upvote state and count into the clicked bean, then
                    // redraws only the row with that comment id instead of notifying the whole
                    // adapter.
                    mCommentBean.setUpvote(upvote);
                    int upvoteNum = jsonObj.optInt("upvote_num");
                    mCommentBean.setLikesNum(upvoteNum + "");
                    articleCommentAdapter.updateSingleRow(mCommentLv, mCommentBean.getCommentId());

                } else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                    if (SPUtil.getString("uid").isEmpty() && isChina()) {
                        startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivity.class));
                    } else if (SPUtil.getString("uid").isEmpty() && !isChina()) {
                        startActivity(new Intent(ArticleInfoCopyActivity.this, LoginActivityEN.class));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (6 == task.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    int commentId;
                    String replyContent;
                    String replyUid;
                    int likesNum;
                    String commentTime;
                    int upvoteState;
                    String replyMan;
                    String toReplyMan;
                    String replyHeadImg;
                    int isMyComment;
                    JSONObject comment = jsonObj.getJSONObject("comment");
                    commentId = comment.optInt("comment_id");
                    replyContent = comment.optString("reply_content");
                    replyUid = comment.optString("reply_uid");
                    likesNum = comment.optInt("likes_num");
                    commentTime = comment.optString("comment_time");
                    upvoteState = comment.optInt("upvote_state");
                    replyMan = comment.optString("reply_man");
                    toReplyMan = comment.optString("to_reply_man");
                    replyHeadImg = comment.optString("reply_headimg");
                    isMyComment = comment.optInt("is_mycomment");
                    CommentBean commentBean = new CommentBean(commentId, replyContent, replyUid, likesNum, commentTime, upvoteState, replyMan, toReplyMan, replyHeadImg, isMyComment);
                    // The new comment goes to the top of the list, and setSelection(1) then jumps
                    // to it just below the header.
                    mList.add(0, commentBean);
                    // footTv is only non-null after the empty-page footer was added, so the "no
                    // comment" text footer is taken down once a first comment exists.
                    if(footView != null && footTv != null){
                        mCommentLv.removeFooterView(footView);
                    }
                    articleCommentAdapter.notifyDataSetChanged();
                    mCommentLv.setSelection(1);
                    // Remembered so later page requests send this id in "ids".
                    ids.add("" + commentId);
                } else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (7 == task.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(task.getResult());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    if (comment2long != null) {
                        // Removes the long-pressed bean by List.remove(Object) and refreshes; the
                        // toast shows the server's "status".
                        mList.remove(comment2long);
                        articleCommentAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.toastShortShow(this, jsonObj.optString("status"));
                } else if (jsonObject.optInt("ret") == -1) {
                    ToastUtil.toastShortShow(this, jsonObject.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set when the comment icon scrolls the list to the comments.
     */
    Boolean clickCommentImg = false;
    /**
     * Upvote state of the comment last clicked, then the state returned by code 5.
     */
    private int upvote;
    String content;
    /**
     * Comment whose upvote request is in flight; code 5 updates it.
     */
    private CommentBean mCommentBean;

    //图片宽度适配webview，文字为白色
    private String getHtmlData(String bodyHTML) {
        // Prepends a style rule sizing every img to 100% width with auto height and opens a
        // white-text span, which foot closes. For "<p>Hi</p>" the result is head + "<p>Hi</p>" +
        // "</span>".
        String head = "<style> img{width: 100%; height: auto;}</style> <span style=\"color:white\">";
        String foot = "</span>";
        return head + bodyHTML + foot;
    }

    /**
     * Network errors and task failures both show the error view, but only when it was inflated on
     * the offline path.
     */
    @Override
    public void onNetWorkError(int taskTag) {
        super.onNetWorkError(taskTag);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTaskFail(ResultError e) {
        super.onTaskFail(e);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry goes straight to the article request with tag 2, bypassing the tag-1 step and its
     * read-count request.
     */
    @Override
    public void netErrorViewRefresh() {
        netErrorView.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", articleId);
        postProcess(2, "api/community/articleinfo", map, true);
    }

    /**
     * Runs the script in the page's current document, so it affects only img elements already
     * loaded, and clicks reach window.imagelistener.openImage with the image src.
     */
    public void addImageClickListener(WebView webView) {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在执行的时候调用本地接口传递url过去
        // 通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {" +
                "          window.imagelistener.openImage(this.src);  " +
                "    }  " +
                "}" + "})()");
    }

    /**
     * Sums the measured heights of all adapter items plus one divider between each pair and sets
     * that as the list height. For 3 items of 100px with a 2px divider, that is 300 + 2*2 = 304.
     * With header or footer views, getAdapter returns the wrapping adapter, so those are measured
     * too; a null adapter leaves the list unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Lets the comment dialog read and write the text shown in the bottom bar's mEditText.
     */
    @Override
    public String getCommentText() {
        return mEditText.getText().toString();
    }

    @Override
    public void setCommentText(String text) {
        mEditText.setText(text);
    }

    public void bottomIsVisible() {
        // Position 0 is the header. Any later visible position (a comment or footer) shows the
        // input bar with a white background; while only the header is on screen, the bar is
        // hidden.
        if (mCommentLv.getLastVisiblePosition() >= 1) {
            mInputContainer.setBackgroundColor(Color.parseColor("#ffffffff"));
            mInputContainer.setVisibility(View.VISIBLE);
        } else {
            mInputContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    /**
     * Destroys the previous ad view before replacing it, makes the container visible and empties
     * it, then renders and adds the first ad of the list.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        nativeExpressADView.render();
        container.addView(nativeExpressADView);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Calls onNoDoubleClick only if more than 500ms passed since the last accepted click on this
     * listener. With an accepted click at 1000ms, a click at 1500 is dropped (difference exactly
     * 500) and one at 1600 is accepted.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Per-listener instance, starting at 0 so the first click always passes.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }

    /**
     * Unregisters from EventBus to match initView's register and destroys the current ad view, if
     * any.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}
