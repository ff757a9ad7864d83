/*
 * Runs the app's main screen: a bottom TabLayout whose tabs swap fragments inside home_container,
 * built either from a server-supplied MainConfig (taken from the launching intent, else from a
 * saved copy) or from a fixed four-tab default set. On start it also posts a signed upgrade query
 * whose answer comes back through onTaskResult under request code 4 and may open an UpgradeDialog,
 * and while the saved ISFIRSTRUN flag is still true it shows a terms dialog. Back is either
 * consumed or opens a quit dialog that loads one native express ad, grows the ad container with an
 * animator and shows the buttons once the ad renders. Listeners share the current tab position,
 * the fragment on screen and the ad objects through fields, which lets onResume reselect the last
 * content tab.
 */
package com.lorvovel.shinecon.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.dialog.UpgradeDialog;
import com.lorvovel.shinecon.entity.MainConfig;
import com.lorvovel.shinecon.entity.ModelConfig;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.Upgrade;
import com.lorvovel.shinecon.fragment.WebFragment;
import com.lorvovel.shinecon.fragment.apply.ApplyFragment;
import com.lorvovel.shinecon.fragment.community.CommunityFragment;
import com.lorvovel.shinecon.fragment.recomment.RecommentFragment;
import com.lorvovel.shinecon.fragment.user.UserCenterFragment;
import com.lorvovel.shinecon.fragment.video.CinemaFragment;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.play.ProLoadImageActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.FragmentHelper;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the listener for the quit dialog's native express ad, so every ad callback below
 * lands on this instance.
 */
public class MainActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {
    private static ADSize adSize;
    TabLayout mTabLayout;
    ArrayList<Fragment> fragmentList;
    /**
     * Fragment now shown in home_container; null until the first tab selection, which decides
     * between replace and hide/show in onTabItemSelected.
     */
    Fragment currFragment;
    /**
     * Last tab that showed a fragment; the tab that opens ProLoadImageActivity never updates it,
     * so onResume can return to the tab that was visible before.
     */
    int currmPosition = 0;
    /**
     * Tab index of the config entry with numbering "2", which owns no fragment; 999 means there is
     * no such entry, so no tab index exceeds it and no shift is applied.
     */
    int nativePosition = 999;
    private Dialog qtDialog;
    private TextView btnContinue, btnQuit;

    /**
     * Static and public, and reassigned whenever a handler below reads or writes the "config"
     * preferences file.
     */
    public static SharedPreferences SP;
    public static SharedPreferences.Editor EDIT;

    private RelativeLayout relcp;
    private TextView bt_cancel,tv_title,tv_message,bt_confirm;
    private Dialog customDialog;

    private ValueAnimator valueAnimator;
    private NativeExpressAD quitNativeAD;
    private NativeExpressADView quitNativeADView;
    private ViewGroup quitContainer;


    /**
     * Hands the layout id to BaseActivity, which is expected to inflate it before initView runs.
     */
    public MainActivity() {
        super(R.layout.activity_main);
    }

    /**
     * BaseActivity hook: shows a toast, opens WelcomeActivity and closes this screen.
     */
    @Override
    protected void protectApp() {
        Toast.makeText(this,"clickme",Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    //合同回调按钮监听
    private DialogInterface.OnClickListener click1=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * Writes ISFIRSTRUN=false with commit(), the same flag initView checks, and then cancels the
     * dialog.
     */
    private DialogInterface.OnClickListener click2=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            //不再弹出
            SP = getSharedPreferences("config", MODE_PRIVATE);
            EDIT = SP.edit();
            EDIT.putBoolean("ISFIRSTRUN", false).commit();
            dialogInterface.cancel();
        }
    };

    /**
     * Opens a fixed web address in whichever app handles ACTION_VIEW.
     */
    private DialogInterface.OnClickListener click3=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            //跳转到浏览器
            Uri uri = Uri.parse("https://www.baidu.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    };

    /**
     * Terms dialog for first run; the only way to stop it from reappearing on later launches is
     * confirming, which clears ISFIRSTRUN.
     */
    protected void showDialog(){// 用户隐私政策显示
        SP = getSharedPreferences("config", MODE_PRIVATE);
        EDIT = SP.edit();
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("用户协议与隐私条款");
        dialog.setMessage("使用本搜索软件，则表示您接受以下条款： \n" +
                "本公司有权在必要时修改本服务条款，服务条款一旦发生变动，将会在相关页面上公布修改后的服务条款。如果不同意所改动的内容，用户应主动取消本公司消息服务。如果用户继续使用本公司消息服务，则视为接受服务条款的变动。 \n\n" +

                "用户的帐号 、密码和安全性\n" +
                "用户的帐号、密码为用户在本公司发布的本公司APP上注册的帐号、密码，用户应妥善保管。同时，每个用户都要对其消息中的所有内容负完全责任。用户可自行决定更换密码。用户若发现自己的帐号被他人非法使用或存在安全漏洞的情况，应立即通知本公司。本公司禁止用户私下有偿或无偿转让帐号，以免因帐号问题产生纠纷，用户因违反此要求遭致的任何损失应自行承担。 \n\n" +

                "服务风险制度\n" +
                "使用本公司消息服务的用户个人自行承担全部风险。本公司不对提供的服务作任何明示或暗示的保证，同时亦不对商业性的隐含担保，特定目的和不违反规定的适当担保作限制。包括但不限于：本公司不担保服务一定能满足用户的要求，不担保服务不会中断，及对服务的及时性、安全性、出错或文件丢失的发生，不承担任何赔偿责任。 \n\n" +

                "用户管理\n" +
                "用户单独承担发布内容的责任。本公司不对任何有关信息内容的真实性、适用性、合法性承担责任。用户对服务的使用是根据所有适用于服务的地方法律、国家法律和国际法律标准的。用户承诺：\n" +
                "1、 在本公司消息服务上发布信息或者利用本公司的服务时必须符合中国有关法律、法规，不得在本公司消息服务上或者利用本公司的服务制作、复制、发布、传播以下信息：\n\n" +

                "1） 反对宪法所确定的基本原则的；\n" +
                "2） 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "3） 损害国家荣誉和利益的；\n" +
                "4） 煽动民族仇恨、民族歧视、破坏民族团结的；\n" +
                "5） 破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "6） 散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "7） 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "8） 侮辱或者诽谤他人，侵害他人合法权益的；\n" +
                "9） 含有法律、行政法规禁止的其他内容的。\n" +
                "2、 在利用本公司消息服务时还必须符合其他有关国家和地区的法律规定以及国际法的有关规定。\n" +
                "3、 不利用本公司的服务从事以下活动：\n" +

                "1） 未经允许，进入计算机信息网络或者使用计算机信息网络资源的；\n" +
                "2） 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n" +
                "3） 故意制作、传播计算机病毒等破坏性程序的；\n" +
                "4） 其他危害计算机信息网络安全的行为。\n" +
                "4、 不以任何方式干扰本公司的服务。\n" +
                "5、 遵守本公司的所有其他规定和程序。用户需对自己在使用本公司消息服务过程中的行为承担法律责任。用户理解，如果本公司发现其消息内容明显属于上段第（1）条所列内容之一，依据中国法律，本公司有义务立即停止其服务，保存有关记录，向国家有关机关报告，并且删除含有该内容的消息。\n" +
                "6、 用户使用本消息服务必须遵守国家有关法律和政策等，维护国家利益，保护国家安全，并遵守本协议。");
        // Declining the terms ends the whole process at once, not just this activity.
        dialog.setCancel("cancel", new CustomDialog.IOnCancelListener() {
            @Override
            public void onCancel(CustomDialog dialog) {
                //退出应用
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // commit() writes synchronously, so the flag is saved before any later read of it.
        dialog.setConfirm("confirm", new CustomDialog.IOnConfirmListener() {
            @Override
            public void onConfirm(CustomDialog dialog) {
                //不再弹出
                SP = getSharedPreferences("config", MODE_PRIVATE);
                EDIT = SP.edit();
                EDIT.putBoolean("ISFIRSTRUN", false).commit();
            }
        });
        dialog.show();
    }

    /**
     * Builds the tabs, starts the upgrade query and checks the first-run flag, in that order.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        // With the "finish" extra set, this instance closes and a fresh MainActivity is started
        // without the extra, so the next initView takes the normal path.
        boolean showSplash = getIntent().getBooleanExtra("finish", false);
        if (showSplash) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
        // The intent's config wins over the saved one; with neither, the built-in tab set is used
        // with photo switch 0 and the qjt string as title.
        MainConfig config = getIntent().getParcelableExtra("config");
        MainConfig shareCfg = (MainConfig) SPUtil.getObjectFromShare("mainConfig");
        if (config == null && shareCfg == null) {
            defaulCofig(0, getString(R.string.qjt));
        } else if (config != null || shareCfg != null) {
            MainConfig cfg = config != null ? config : shareCfg;
            serverConfig(cfg);
        }
        // Upgrade request: act and m go into the body, and the signature covers the act value
        // followed by the timestamp, in that order.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "anupgrade");
        params.put("m", "upgrade");
        String timestamp = String.valueOf(System.currentTimeMillis());
        List<String> value = new ArrayList<>();
        value.add(params.get("act"));
        value.add(timestamp);
        // The timestamp is sent alongside the signature so the server can rebuild the same list it
        // was signed from.
        params.put("signature", StringSortSignUtil.sign(value));
        params.put("timestamp", timestamp);
        // Request code 4 is the key onTaskResult matches to send the reply to initUpgrade.
        postProcess(4, "api/play/appupgrade", params, false);
        //sp
        SP = getSharedPreferences("config", MODE_PRIVATE);
        //首次运行时显示用户协议
        if (SP.getBoolean("ISFIRSTRUN", true)) {
            // Shown after the tabs already exist, so the terms dialog sits on top of the loaded
            // main screen.
            showDialog();
        }
    }

    /**
     * A running instance brought forward with "finish" set restarts itself the same way initView
     * does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean showSplash = intent.getBooleanExtra("finish", false);
        if (showSplash) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Turns a server MainConfig into tabs; with useDensign other than 0 there is one tab for each
     * ModelConfig, in list order, while only known numbering values add a fragment.
     */
    private void serverConfig(MainConfig cfg) {
        if (fragmentList != null) {
            fragmentList.clear();
        }
        // showBottom 1 hides the tab bar; any other value leaves it as it is.
        int isHide = cfg.getShowBottom();
        if (isHide == 1) {
            showBottom(false);
        }
        // useDensign 0 drops the server's tab list and uses the default set, passing on only the
        // photo switch and title.
        int isUseDesign = cfg.getUseDensign();
        if (isUseDesign == 0) {
            defaulCofig(cfg.getPhotoswtich(), cfg.getPhotosTile());
        } else {
            fragmentList = new ArrayList<>();
            String mainBgColor = cfg.getMainBgColor();
            if (!TextUtils.isEmpty(mainBgColor)) {
                mTabLayout.setBackgroundColor(Color.parseColor(mainBgColor));
            }
            final List<ModelConfig> configs = cfg.getConfigs();

            // Mapping from numbering to fragment: 1 Recomment, 4 WebFragment with photo-list
            // arguments, 5 Cinema, 6 Apply, 7 UserCenter, 8 Community; 2 records its position and
            // adds nothing, so after it fragmentList indexes trail the tab indexes by one.
            for (int i = 0; i < configs.size(); i++) {
                ModelConfig modelConfig = configs.get(i);
                if (TextUtils.equals(modelConfig.getNumbering(), "5")) {
                    CinemaFragment fragment = new CinemaFragment();
                    fragmentList.add(fragment);
                } else if (TextUtils.equals(modelConfig.getNumbering(), "6")) {
                    ApplyFragment fragment = new ApplyFragment();
                    fragmentList.add(fragment);
                } else if (TextUtils.equals(modelConfig.getNumbering(), "2")) {
                    // Example: numberings [1, 2, 5, 7] give fragmentList [Recomment, Cinema,
                    // UserCenter] and nativePosition 1.
                    nativePosition = i;

                } else if (TextUtils.equals(modelConfig.getNumbering(), "4")) {
                    WebFragment fragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    // The web tab receives the same photo switch and title that the default set
                    // would get.
                    bundle.putString("url", Constants.cnServerurl + "app/v2/go/go.php?act=panoimgList");
                    bundle.putInt("photoswitch", cfg.getPhotoswtich());
                    bundle.putString("title", cfg.getPhotosTile());
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (TextUtils.equals(modelConfig.getNumbering(), "7")) {
                    UserCenterFragment fragment = new UserCenterFragment();
                    fragmentList.add(fragment);
                } else if (TextUtils.equals(modelConfig.getNumbering(), "8")) {
                    CommunityFragment fragment = new CommunityFragment();
                    fragmentList.add(fragment);
                } else if (TextUtils.equals(modelConfig.getNumbering(), "1")) {
                    RecommentFragment fragment = new RecommentFragment();
                    fragmentList.add(fragment);
                }
            }
            // Added before any tab exists because TabLayout selects the first tab it adds, and
            // that selection has to reach this listener to put the first fragment on screen.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    ModelConfig modelConfig = configs.get(position);
                    boolean native_select = TextUtils.equals(modelConfig.getNumbering(), "2");
                    if (!native_select) {
                        // A tab past nativePosition is shifted down by one: with [1, 2, 5, 7], tab
                        // 2 becomes fragment 1 (Cinema).
                        onTabItemSelected(tab.getPosition(), tab.getPosition() > nativePosition);
                        currmPosition = tab.getPosition();
                    }
                    // Numbering 2 opens an activity in place of a fragment; currFragment and
                    // currmPosition keep their values, so onResume moves the selection back
                    // afterwards.
                    if (modelConfig.getNumbering().equals("2")) {
                        startActivity(ProLoadImageActivity.class);
                    }


                    // Repaints every tab except numbering 2 with its selected or unselected icon
                    // and name color, and forces portrait orientation back if another screen
                    // changed it.
                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                        ModelConfig config = configs.get(i);
                        if (!config.getNumbering().equals("2")) {
                            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                        if (!config.getNumbering().equals("2")) {
                            View custom = mTabLayout.getTabAt(i).getCustomView();
                            ImageView item_icon = (ImageView) custom.findViewById(R.id.item_icon);
                            ImageView redView = (ImageView) custom.findViewById(R.id.red);
                            TextView item_name = (TextView) custom.findViewById(R.id.item_name);
                            // Only the selected tab hides its red marker; unselected tabs keep
                            // whatever visibility the marker already had.
                            if (i == position) {
                                GlideApp.with(MainActivity.this).load(config.getSelectImageUrl()).into(item_icon);
                                item_name.setTextColor(Color.parseColor(config.getSelectNameColor()));
                                redView.setVisibility(View.GONE);
                            } else {
                                GlideApp.with(MainActivity.this).load(config.getUnselectImageUrl()).into(item_icon);
                                item_name.setTextColor(Color.parseColor(config.getUnselectNameColor()));
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Each addTab inflates its view from getConfigTabView; the first one triggers the
            // listener above for position 0.
            for (ModelConfig config : configs) {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(getConfigTabView(config)));
            }
        }
    }

    /**
     * Default tab set: FragmentHelper supplies the fragments, and four tabs from getTabView are
     * paired with them by position with no shift.
     */
    private void defaulCofig(int isShowImg, String url) {
        if (fragmentList != null) {
            fragmentList.clear();
        }
        fragmentList = FragmentHelper.getActivityFragment(isShowImg, url);
        // Selection state reaches the tab views only through setSelected, so their look comes from
        // the resources set in getTabView.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(tab.getPosition(), false);
                currmPosition = tab.getPosition();
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View custom = mTabLayout.getTabAt(i).getCustomView();
                    ImageView item_icon = (ImageView) custom.findViewById(R.id.item_icon);
                    TextView item_name = (TextView) custom.findViewById(R.id.item_name);
                    item_icon.setSelected(i == tab.getPosition());
                    item_name.setSelected(i == tab.getPosition());
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The count is fixed at four because getTabView indexes four-element arrays; position 4
        // would go out of bounds.
        for (int i = 0; i < 4; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(getTabView(i)));
        }
    }

    public void showBottom(boolean isShow) {
        mTabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * First selection replaces the container's content; after that the new fragment is added once
     * and the old one hidden, so each fragment's view and state survive tab switches.
     */
    private void onTabItemSelected(int position, boolean isNative) {
        // isNative is true only for tabs after the numbering 2 entry, which has no slot in
        // fragmentList.
        if (isNative) {
            position = position - 1;
        }
        Fragment fragment = fragmentList.get(position);
        if (fragment != null) {
            if (currFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!fragment.isAdded()) {
                    transaction.add(R.id.home_container, fragment);
                }
                transaction.hide(currFragment).show(fragment).commit();
            } else {
                // With no fragment shown yet, replace clears anything the container already holds.
                getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
            }
            currFragment = fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selecting a tab that is already selected does not fire onTabSelected, so this mainly
        // brings the selection back after the numbering 2 tab took it.
        mTabLayout.getTabAt(currmPosition).select();
    }

    public void goRecommentFragment() {
        // Tab 0 is whichever comes first in the active tab list; selecting it runs the same
        // listener a user tap would.
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Inflates one default tab; position must be 0 to 3, indexing the parallel icon and name
     * arrays.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
        int[] img = {R.drawable.main_four_selecter, R.drawable.main_five_selecter, R.drawable.main_one_selecter, R.drawable.main_two_selecter};
        imageView.setImageResource(img[position]);
        TextView name = (TextView) view.findViewById(R.id.item_name);
        int[] names = {R.string.video, R.string.qj, R.string.shequ, R.string.apply};
        name.setText(names[position]);
        // Only the third tab gets an explicit text color; the other three keep the layout's color.
        if (position == 2) {
            name.setTextColor(ContextCompat.getColor(this, R.color.color_96));
        }
        return view;
    }

    /**
     * Starts every config tab in its unselected look; the selection listener later swaps in the
     * selected image and color.
     */
    public View getConfigTabView(ModelConfig config) {
        View view = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
        GlideApp.with(this).load(config.getUnselectImageUrl()).into(item_icon);
        ImageView item_bg = (ImageView) view.findViewById(R.id.red);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        item_name.setText(config.getName());
        // Color.parseColor throws IllegalArgumentException on an empty or badly formed string, so
        // each ModelConfig needs valid unselected and selected colors.
        item_name.setTextColor(Color.parseColor(config.getUnselectNameColor()));
        String modelBgColor = config.getModelBgColor();
        if (!TextUtils.isEmpty(modelBgColor)) {
            view.setBackgroundColor(Color.parseColor(modelBgColor));
        }
        item_name.setTextSize(config.getTextSize());
        return view;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no fragment on screen, Back is consumed and nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currFragment != null) {
                if (currFragment instanceof WebFragment) {
                    // When canGoback() reports true, Back stays inside the web fragment and the
                    // quit dialog is not shown.
                    if (((WebFragment) currFragment).canGoback()) {
                        return true;
                    } else {
                        exit();
                        // After showing the quit dialog this returns false, leaving the event
                        // unconsumed. Every other Back path returns true.
                        return false;
                    }
                } else {
                    exit();
                }
            }
            // Reached after exit() for any non-web fragment, so for those the quit dialog appears
            // and the event counts as handled.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        //弹出退出对话框
        showQuitDlg();
    }


    public void showQuitDlg() {
        // A new dialog on every call; the fields below are rebound to its views, so callbacks from
        // an earlier ad affect the latest dialog.
        qtDialog = new Dialog(this);
        Window window = qtDialog.getWindow();
        // requestFeature must be called before setContentView, otherwise the window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        qtDialog.setContentView(R.layout.dialog_quit);
        // The key listener below swallows every key, Back included, so this dialog closes only
        // through its buttons, a cancel, or a click on the ad.
        qtDialog.setCancelable(true);
        qtDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                quitNativeAD = null;
                dialogInterface.dismiss();
            }
        });
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        window.setGravity(Gravity.CENTER);
        quitContainer = (ViewGroup) qtDialog.findViewById(R.id.container);
        btnContinue = (TextView) qtDialog.findViewById(R.id.btnContinue);
        btnQuit = (TextView) qtDialog.findViewById(R.id.btnQuit);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitNativeAD = null;
                qtDialog.dismiss();
            }
        });
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNativeAD = null;
                btnContinue.setVisibility(View.GONE);
                btnQuit.setVisibility(View.GONE);
                if (quitContainer != null) {
                    if (quitContainer.getChildCount() > 0) {
                        quitContainer.removeAllViews();
                        quitContainer.setVisibility(View.GONE);
                    }
                }
                qtDialog.dismiss();
                finish();
            }
        });

        // 拦截对话框上的所有按键
        qtDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Returning true marks each key event as handled, which keeps Back from cancelling the
            // dialog.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Keyframes in dp, converted to pixels on each update, growing the ad container from 0 to
        // 168 dp in 100 ms; 168 matches the ad's requested height.
        valueAnimator = ValueAnimator.ofInt(0, 42, 84, 126, 168);

        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                quitContainer.getLayoutParams().height = DensityUtil.dip2px(MainActivity.this, value);
                quitContainer.requestLayout();
            }
        });

        // Every close path sets quitNativeAD to null, so each time the dialog opens a new ad
        // object is built with this activity as listener.
        if (quitNativeAD == null) {
            ADSize size = new ADSize(300, 168);
            quitNativeAD = new NativeExpressAD(this, size, "YOUR_GDT_APP_ID", "YOUR_GDT_QUIT_POS_ID", this);
        }

        qtDialog.show();
        // Asks for exactly one ad; onADLoaded reads only the first element of the list.
        quitNativeAD.loadAD(1);

    }


    @Override
    public void onNoAD(AdError error) {

    }

    /**
     * Destroys any earlier ad view before taking the new one, then grows and shows the container
     * and renders the ad inside it.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (quitNativeADView != null) {
            quitNativeADView.destroy();
        }
        valueAnimator.start();
        if (quitContainer.getVisibility() != View.VISIBLE) {
            quitContainer.setVisibility(View.VISIBLE);
        }
        // Clears leftovers so the container never holds more than this one ad view.
        if (quitContainer.getChildCount() > 0) {
            quitContainer.removeAllViews();
        }
        // Assumes a non-empty list, since loadAD(1) asked for one ad.
        quitNativeADView = list.get(0);
        quitNativeADView.render();
        quitContainer.addView(quitNativeADView);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // The buttons become visible only after a successful render; onNoAD and onRenderFail leave
        // them as they are.
        btnContinue.setVisibility(View.VISIBLE);
        btnQuit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.d("GDT", "onADExposure");

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // A click on the ad closes the quit dialog that shows it.
        if (qtDialog != null) {
            qtDialog.dismiss();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.d("GDT", "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.d("GDT", "onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.d("GDT", "onADCloseOverlay");
    }

    /**
     * Replies arrive here from postProcess; only code 4, the upgrade query, is handled and others
     * go no further than the base class.
     */
    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        int requestCode = data.getRequestCode();
        switch (requestCode) {
            case 4:
                String string = data.getResult();
                initUpgrade(string);
                break;
        }
    }

    Upgrade upgrade;
    UpgradeDialog dialog;

    /**
     * Parses the upgrade reply and prompts only when the server version code is higher than the
     * installed one.
     */
    private void initUpgrade(String string) {
        try {
            // A parse error is swallowed and leaves upgrade unchanged, so a null result simply
            // ends the method.
            upgrade = (Upgrade) JsonUtil.fromJson(string, Upgrade.class).getEntity();
        } catch (Exception e) {
        }
        if (upgrade == null) {
            return;
        }
        int currVersionCode = UpdateUtil.getVersionCode(this);
        // -1 from UpdateUtil skips the comparison; otherwise installed 12 against server 13
        // prompts, while 13 against 13 does nothing.
        if (currVersionCode != -1) {
            if (currVersionCode < upgrade.getVersioncode()) {
                // SettingActivity's update check reads these.
                SharePreferenceUtil.putString(this, "versionName", upgrade.getVersionname());
                SharePreferenceUtil.putString(this, "shuoming", upgrade.getMemo());
                SharePreferenceUtil.putString(this, "appurl", upgrade.getAppurl());
                // A new UpgradeDialog is built and filled from upgrade each time a newer version
                // is reported.
                dialog = new UpgradeDialog(this);
                dialog.setData(upgrade);
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and cleared before super.onDestroy() so it does not outlive the
        // activity.
        if (quitNativeADView != null) {
            quitNativeADView.destroy();
            quitNativeADView = null;
        }
        super.onDestroy();
    }
}
