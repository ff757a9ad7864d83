/*
 * Shows one of two child fragments, a video list and a local-files list, inside R.id.fg_layout,
 * and switches between them with a two-tab header whose underline and selected text switchMemu
 * sets. initView adds the video child first and records it in mCurrentTag and mCurrentFragment.
 * switchFragment keeps those two fields current, so each tab tap hides the visible child and then
 * shows or adds the other. The search icon acts on the current tag: on the video tab it opens a
 * search screen, and on the local tab it asks for storage permission and opens the system file
 * picker. onActivityResult turns the picked file into a path and passes it to the 360 player.
 */
package com.lorvovel.shinecon.fragment.resource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.resource.location.LocationFragment;
import com.lorvovel.shinecon.fragment.resource.video.VideoFragment;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.ui.resource.SearchImageActivity;
import com.lorvovel.shinecon.util.ContentUriUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class VideoLocalFragment extends BaseFragment {


    View ll2;
    View ll3;
    View line2;
    View line3;
    ImageView search;
    TextView video;
    TextView local;

    /**
     * The video child is created at once because initView adds it straight away; the location
     * child is created only when switchFragment first selects the local tab, so locationFragment
     * is null until then.
     */
    VideoFragment videoFragment = new VideoFragment();
    LocationFragment locationFragment;

    /**
     * These two fields must name the visible child, since switchFragment hides whatever
     * mCurrentTag finds and search() branches on the tag.
     */
    String mCurrentTag;
    Fragment mCurrentFragment;
    FragmentManager fm;
    FragmentTransaction ft;

    public VideoLocalFragment() {
        // Required empty public constructor
        super(R.layout.fragment_resource);
    }

    @Override
    protected void initView(View mView) {
        MobclickAgent.onEvent(getContext(), "resource");
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        // Adding with the tag "videoFragment" lets switchFragment find this instance again with
        // findFragmentByTag.
        ft.add(R.id.fg_layout, videoFragment, "videoFragment").commit();
        switchMemu(1);
        mCurrentTag = "videoFragment";
        mCurrentFragment = videoFragment;
    }

    /**
     * Tapping the tab that is already selected does nothing, so the same child is never hidden and
     * shown again.
     */
    void changeImage2(){
        if (!TextUtils.equals(mCurrentTag, "videoFragment")) {
            switchFragment(mCurrentTag, "videoFragment", 1);
            switchMemu(1);
            search.setImageResource(R.mipmap.search);
        }
    }

    void changeImage3(){
        if (!TextUtils.equals(mCurrentTag, "locationFragment")) {
            switchFragment(mCurrentTag, "locationFragment", 2);
            switchMemu(2);
            search.setImageResource(R.mipmap.local_file);
        }
    }

    void back(){
        ((MainActivity)getActivity()).goRecommentFragment();
    }

    void search() {
        if (TextUtils.equals(mCurrentTag, "videoFragment")) {
            Intent intent = new Intent(getContext(), SearchImageActivity.class);
            intent.putExtra("searchType", 3);
            startActivity(intent);
        } else if (TextUtils.equals(mCurrentTag, "locationFragment")) {

            // This is permission request code 1; the picker below also uses 1 as its activity
            // request code, which onActivityResult matches.
            requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                @Override
                public void run() {
                    if(locationFragment!=null){
                        // The list is fetched only when the child's adapter has no rows, so a
                        // filled list is not loaded twice.
                        if (!locationFragment.hasData()){
                            locationFragment.getData();
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type can be picked; the pick is only judged later by whether
                    // ContentUriUtil can turn it into a path.
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastShortShow(getContext(), R.string.no_write_permissions);
                }
            });

        }


    }


    public void switchFragment(String fromTag, String toTag, int type) {
        // from is looked up by tag, and to is created only when no fragment holds toTag yet; type
        // picks the class, with 1 for video and 2 for location.
        Fragment from = fm.findFragmentByTag(fromTag);
        Fragment to = fm.findFragmentByTag(toTag);


        // The comparison is by instance, so no transaction runs when the target is already shown.
        if (mCurrentFragment != to) {
            if (to == null) {
                switch (type) {
                    case 1:
                        to = new VideoFragment();
                        break;
                    case 2:
                        locationFragment = new LocationFragment();
                        to = locationFragment;
                        break;
                }
            }

            FragmentTransaction transaction = fm.beginTransaction();

            // A new child is added under toTag so later lookups find it; a child that is already
            // added is only shown, and commitAllowingStateLoss lets that commit go through after
            // state was saved.
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.fg_layout, to, toTag).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }

            mCurrentTag = toTag;
            mCurrentFragment = to;
        }
    }

    public void switchMemu(int which) {
        // Both tabs are cleared before one is marked, so switchMemu(1) leaves line2 visible and
        // video selected, and any value other than 1 or 2 leaves both tabs cleared.
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        video.setSelected(false);
        local.setSelected(false);

        switch (which) {
            case 1:
                line2.setVisibility(View.VISIBLE);
                video.setSelected(true);
                break;
            case 2:
                line3.setVisibility(View.VISIBLE);
                local.setSelected(true);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; request code 1 is the picker started in search().
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    String path = ContentUriUtil.getPath(getContext(), uri);
                    // title is the text after the last slash, so "/storage/Movies/a.mp4" gives
                    // "a.mp4"; a path with no slash keeps an empty title but is still played.
                    String title = "";
                    if (!TextUtils.isEmpty(path)) {
                        if (path.contains("/")) {
                            title = path.substring(path.lastIndexOf("/") + 1);
                        }
                        MD360Player2Activity.startVideo(getContext(), Uri.parse(path),
                                    path, title, false, "");


                    } else {
                        // An empty or null path means the pick could not be resolved to a file, so
                        // the user is asked to choose a video instead.
                        Toast.makeText(getContext(), R.string.please_select_video_file, Toast.LENGTH_LONG).show();
                    }

                    break;


                default:
                    break;
            }
        }

    }
}
