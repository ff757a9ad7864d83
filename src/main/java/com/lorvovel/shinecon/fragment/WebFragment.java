/*
 * Hosts either a native image browser or a web page, chosen by the photoswitch argument. With
 * photoswitch 0 it shows ImageFragment in the header container and wires the back and search
 * buttons; otherwise it hides the header, shows a loading dialog and loads the given url with the
 * base request params appended. In web mode the fragment's lifecycle calls the page's JavaScript
 * lifecycle hooks, and progress reported through finishLoading closes the dialog and hides the
 * progress bar.
 */
package com.lorvovel.shinecon.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.image.ImageFragment;
import com.lorvovel.shinecon.lisenter.WebLoadingFinisLisenter;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;
import com.lorvovel.shinecon.util.DialogUtil;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.lorvovel.shinecon.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;
import java.util.Iterator;

public class WebFragment extends BaseFragment implements WebLoadingFinisLisenter {

    Dialog loadDialog;

    @BindView(R.id.tbsContent)
    X5WebView tbsContent;
    @BindView(R.id.progressBar_center_top_left_overlay)
    ProgressBar progressBar;
    @BindView(R.id.web)
    LinearLayout web;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.header)
    TitleLayout header;

    /**
     * 0 selects the native image mode and any other value the web page; several lifecycle hooks
     * call into the page only when it is 1.
     */
    int photoswitch;


    public WebFragment() {
        // Required empty public constructor
        super(R.layout.fragment_web);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called in both modes, after initView has started loading any url.
        tbsContent.loadUrl("javascript:onCreateWEB()");

    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        // Arguments must be set before the view is created, since getArguments() is used without a
        // null check; a missing photoswitch means image mode.
        photoswitch = arguments.getInt("photoswitch", 0);

        if (photoswitch == 0) {
            String title = arguments.getString("title", getString(R.string.qjt));
            header.setTitle(title);
            web.setVisibility(View.GONE);
            FragmentManager manager = getChildFragmentManager();
            ImageFragment fragment = new ImageFragment();

            manager.beginTransaction().add(R.id.ll_header, fragment, "imageFragment")
                    .show(fragment)
                    .commit();

            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the host to MainActivity, so this fragment must be hosted there.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.goRecommentFragment();
                }
            });

            view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchImageActivity.class);
                    intent.putExtra("searchType", 2);
                    startActivity(intent);
                }
            });
        } else {
            llHeader.setVisibility(View.GONE);
            loadDialog = DialogUtil.getLoadingDialog(getContext());
            loadDialog.show();

            // Registers this fragment to receive page progress through finishLoading.
            tbsContent.setWebLoadingFinishLisenter(this);
            String url = arguments.getString("url");
            HashMap<String, String> param = getBaseParam();

            // Append the base parameters to the url as a query string
            Iterator<String> iterator = param.keySet().iterator();
            // Example: url a/b with keys k1 and k2 becomes a/b?k1=v1&k2=v2, and url a?x=1 becomes
            // a?x=1&k1=v1&k2=v2; keys follow HashMap iteration order and values are appended as
            // they are.
            StringBuffer buffer = new StringBuffer();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // Once url has gained a '?' on the first pass, every later pass takes this branch
                // and adds only '&' before the next pair.
                if (url.contains("?")) {
                    if (buffer.length() <= 0) {
                        buffer.append(url);
                    }
                    buffer.append("&");
                } else {
                    url += "?";
                    buffer.append(url);
                }
                buffer.append(next);
                buffer.append("=");
                buffer.append(param.get(next));
            }

            tbsContent.loadUrl(buffer.toString());
        }


    }

    public void dismiss() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (photoswitch == 1)
            tbsContent.loadUrl("javascript:onStartWEB()");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (photoswitch == 1)
            tbsContent.loadUrl("javascript:onPauseWEB()");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in both modes, unlike the other page lifecycle hooks.
        tbsContent.loadUrl("javascript:onResumeWEB()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again in web mode counts as a resume for the page.
        if (photoswitch == 1 && !hidden)
            tbsContent.loadUrl("javascript:onResumeWEB()");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (photoswitch == 1)
            tbsContent.loadUrl("javascript:onStopWEB()");
    }

    public boolean canGoback() {
        if (tbsContent.canGoBack()) {
            // Going back prefers cached pages; returns false when there is no history, so the
            // caller can handle back itself.
            tbsContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            tbsContent.goBack();
            return true;
        } else {
            return false;
        }
    }



    @Override
    public void onDestroy() {
        // Closes the loading dialog if it is still showing before the fragment is torn down.
        dismiss();
        super.onDestroy();
        if (photoswitch == 1 && tbsContent!=null)
            tbsContent.loadUrl("javascript:onDestroyWEB()");
    }

    @Override
    public void finishLoading(int newProgress) {
        // Skipped once the bindings have been cleared.
        if (progressBar!=null){
            progressBar.setProgress(newProgress);
            // Example: progress 85 closes the loading dialog while the bar stays visible at 85;
            // only 100 hides the bar.
            if (newProgress > 80) {
                dismiss();
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
