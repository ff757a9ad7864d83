/*
 * Shows a bundled panorama on a sphere in split-screen glass mode and floats a paged list of
 * installed VR apps and games in front of the viewer. initView gathers the list from the database,
 * keeps only installed entries whose isvr is "1", sorts them by open count and builds the VR
 * library. The library then calls loadImage, which decodes the raw image, hands it over as the
 * texture and, half a second later, adds the first page of the app tab. From then on the list view
 * and the marker post message codes to the shared handler, which pages, switches tabs, launches an
 * entry, resets pinch or shows and hides a tip. page and isGame are the state these handler cases
 * share with getPageList.
 */
package com.lorvovel.shinecon.ui.play;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDHitEvent;
import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.model.MDViewBuilder;
import com.asha.vrlib.model.position.MDMutablePosition;
import com.asha.vrlib.plugins.hotspot.IMDHotspot;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.plugins.hotspot.MDSimpleHotspot;
import com.asha.vrlib.plugins.hotspot.MDView;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.play.KnockDetector;
import com.lorvovel.shinecon.widget.MarkerView;
import com.lorvovel.shinecon.widget.vrwidet.HoverImageView;
import com.lorvovel.shinecon.widget.vrwidet.HoverTextView;
import com.lorvovel.shinecon.widget.vrwidet.InstallListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class VrBitmapActivity extends BaseActivity {

    /**
     * Loads a hotspot image by URI through Glide, capped at the maximum texture size the callback
     * reports in both dimensions. It reports the bitmap's real size to the library before handing
     * the bitmap over, the same order loadImage uses.
     */
    private class ImageLoadProvider implements MDVRLibrary.IImageLoadProvider {

        @Override
        public void onProvideBitmap(Uri uri, final MD360BitmapTexture.Callback callback) {
            SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    mVRLibrary.onTextureResize(resource.getWidth(), resource.getHeight());
                    callback.texture(resource);
                }
            };
            GlideApp.with(VrBitmapActivity.this)
                    .asBitmap()
                    .load(uri)
                    .override(callback.getMaxTextureSize(), callback.getMaxTextureSize())
                    .into(simpleTarget);
        }
    }

    /**
     * Used by addImagePlugin and addPointImagePlugin; its callback reads mVRLibrary, so bitmaps
     * may only be requested after initView has built the library.
     */
    private MDVRLibrary.IImageLoadProvider mImageLoadProvider =
            new ImageLoadProvider();
    private Target mTarget;
    @BindView(R.id.progres)
    ProgressBar progressBar;
    @BindView(R.id.hotspot_point1)
    MarkerView point1;
    @BindView(R.id.hotspot_point2)
    MarkerView point2;
    @BindView(R.id.param)
    TextView param;
    /**
     * Built in initView and null before that, which is why the lifecycle callbacks check it.
     */
    MDVRLibrary mVRLibrary;
    /**
     * Holds point1 then point2; passed to the list and hover views as their markers.
     */
    List<MarkerView> markViews;
    float oldX = 0;
    float oldY = 0;
    float yaw = 0;
    /**
     * 1-based page of the shown tab; NEXT_WHAT and UP_WHAT change it, and a tab switch resets it
     * to 1.
     */
    int page = 1;
    /**
     * Items per page; getPageList slices the shown tab by it.
     */
    int pageNum = 12;
    MDDirectorCamUpdate camUpdate;
    int foucePosition = -1;
    /**
     * Installed VR apps and games sorted by descending open count in initView; the handler only
     * reads it, through getPageList.
     */
    List<Apply> applysList = new ArrayList<>();
    /**
     * False while the app tab (type "1") is shown, true for the game tab; getPageList selects
     * items by it.
     */
    boolean isGame;
    /**
     * Set while the tip added for VIEW_EXIT_WHAT is up; the eye-pick listener turns the tip toward
     * the camera only while it is set.
     */
    boolean showTip;
    KnockDetector detector;
    // 复位
    public static final int RESET_WHAT = 7;
    /**
     * Message codes for the handler's switch; the views that hold the handler post them.
     */
    public static final int LIST_ITEM_WHAT = 3;
    public static final int APPLY_WHAT = 1;
    public static final int GAME_WHAT = 2;
    public static final int UP_WHAT = 4;
    public static final int NEXT_WHAT = 5;
    public static final int EXIT_WHAT = 6;
    public static final int VIEW_INSERT_WHAT = 8;
    public static final int VIEW_EXIT_WHAT = 9;

    /**
     * Clears showTip even when no tip is present, in which case the scene is left unchanged.
     */
    private void removeTip() {
        MDAbsView tipView = mVRLibrary.findViewByTag("tip");
        if (tipView != null) {
            mVRLibrary.removePlugin(tipView);
        }
        showTip = false;
    }

    /**
     * Posted 10 000 ms after a tip appears, so the tip hides itself unless VIEW_INSERT_WHAT
     * removes it first.
     */
    private final Runnable removeTipRunnable = new Runnable() {
        @Override
        public void run() {
            removeTip();
        }
    };

    /**
     * Created with the looper of the thread that constructs the activity, so every case runs on
     * that thread, which is also where the VR views are changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT_WHAT:
                    VrBitmapActivity.this.finish();
                    break;
                // Moves forward one page. If the next page is empty, the increment is undone and
                // the current list stays. Both branches page through applysList, which
                // getPageList narrows to the shown tab, and pass that tab to addListPlugin.
                case NEXT_WHAT:
                    if (isGame) {
                        page++;
                        List<Apply> list = getPageList(applysList);
                        if (list != null && list.size() == 0) {
                            page--;
                            return;
                        }
                        // Removes the old list before adding the new one, so only one view carries
                        // the "listview" tag when findViewByTag looks it up to face the camera.
                        mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                        addListPlugin(list, 1);
                        mVRLibrary.findViewByTag("listview").rotateToCamera();
                    } else {
                        page++;
                        List<Apply> list = getPageList(applysList);

                        if (list != null && list.size() == 0) {
                            page--;
                            return;
                        }
                        mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                        addListPlugin(list, 0);
                        mVRLibrary.findViewByTag("listview").rotateToCamera();
                    }
                    break;
                // Moves back one page; on page 1 the decrement is undone and nothing changes. An
                // empty page returns without restoring page, leaving the shown list in place.
                case UP_WHAT:
                    if (isGame) {
                        page--;
                        if (page < 1) {
                            page = 1;
                            return;
                        }
                        List<Apply> list = getPageList(applysList);
                        if (list != null && list.size() == 0) {
                            return;
                        }
                        mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                        addListPlugin(list, 1);
                        mVRLibrary.findViewByTag("listview").rotateToCamera();
                    } else {
                        page--;
                        if (page < 1) {
                            page = 1;
                            return;
                        }
                        List<Apply> list = getPageList(applysList);

                        if (list != null && list.size() == 0) {
                            return;
                        }
                        mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                        addListPlugin(list, 0);
                        mVRLibrary.findViewByTag("listview").rotateToCamera();
                    }
                    break;
                // Launches the chosen entry: statistics count the open only if the package is
                // installed, the database records the open, then either the package's launch entry
                // starts or, when an activity name is set, the component package + "." +
                // activityName. Package a.b with name Main starts a.b/a.b.Main.
                case LIST_ITEM_WHAT:
                    Object object = msg.obj;
                    if (object != null && object instanceof Apply) {
                        Apply apply = (Apply) object;
                        if (AppUtil.isAvilible(VrBitmapActivity.this, apply.getPackname())) {
                            // Type "1" is counted as a software open, any other type as a game
                            // open.
                            new StatisticsUtil().postBaseActivity(VrBitmapActivity.this, TextUtils.equals(apply.getType(), "1") ? "opendoublesoftcount" : "opendoublegamecount",apply.getId());
                        }

                        ShineconDao.getInstance(VrBitmapActivity.this).open(apply);
                        if (TextUtils.isEmpty(apply.getActivityName())) {
                            AppUtil.doStartApplicationWithPackageName(VrBitmapActivity.this, apply.getPackname(), apply);
                        } else {
                            Intent intent = new Intent();
                            ComponentName componentName = new ComponentName(apply.getPackname(), apply.getPackname() + "." + apply.getActivityName());
                            intent.setComponent(componentName);
                            startActivity(intent);
                        }
                    }
                    break;
                // Switches to page 1 of the app tab; ignored when the app tab is already shown.
                // Unlike paging, an empty tab is still shown.
                case APPLY_WHAT:
                    if (isGame) {
                        isGame = false;
                        page = 1;
                        List<Apply> list = getPageList(applysList);
                        if (list != null) {
                            mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                            addListPlugin(list, 0);
                            mVRLibrary.findViewByTag("listview").rotateToCamera();
                        }

                    }
                    break;
                // Switches to page 1 of the game tab; ignored when the game tab is already shown,
                // and an empty tab is still shown.
                case GAME_WHAT:
                    if (!isGame) {
                        isGame = true;
                        page = 1;
                        List<Apply> list = getPageList(applysList);
                        if (list != null) {
                            mVRLibrary.removePlugin(mVRLibrary.findViewByTag("listview"));
                            addListPlugin(list, 1);
                            mVRLibrary.findViewByTag("listview").rotateToCamera();
                        }
                    }

                    break;
                // Posted by the reset hover view; returns the pinch zoom to its start.
                case RESET_WHAT:
                    mVRLibrary.resetPinch();
                    break;
                // Hides the tip at once and cancels nothing; a pending removeTipRunnable later
                // finds no tip and only clears showTip.
                case VIEW_INSERT_WHAT:
                    removeTip();
                    break;
                // Adds the tip only when none is shown. removeCallbacks runs before postDelayed so
                // an older pending removal cannot cut the new tip's 10 s short.
                case VIEW_EXIT_WHAT:
                    MDAbsView view = mVRLibrary.findViewByTag("tip");
                    if (view == null) {
                        addTextPlugin();
                        showTip = true;
                        handler.removeCallbacks(removeTipRunnable);
                        handler.postDelayed(removeTipRunnable, 10 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands the layout id to BaseActivity; initView reads the bound point1 and point2, so the
     * views must be bound before it runs.
     */
    public VrBitmapActivity() {
        super(R.layout.activity_vr_bitmap);
    }

    @Override
    public void initView() {
        // Empties Glide's memory cache before this screen loads its own bitmaps.
        GlideApp.get(this).clearMemory();

        markViews = new ArrayList<>();
        // Only point1 gets the control flag and the handler; point2 is passed along with it in
        // markViews.
        point1.setControl(true);
        point1.setHandler(handler);
        markViews.add(point1);
        markViews.add(point2);
        //应用
        List<Apply> applies = ShineconDao.getInstance(VrBitmapActivity.this).queryItems("1");
        applies = getInstallApp(applies);
        //游戏
        List<Apply> games = ShineconDao.getInstance(VrBitmapActivity.this).queryGameItems();
        games = getInstallApp(games);
        if (applies != null) {
            applysList.addAll(applies);
        }

        if (games != null) {
            applysList.addAll(games);
        }
        // Walks backward so a removal does not shift entries still to be checked; keeps only
        // entries whose isvr is "1".
        for (int i = applysList.size() - 1; i >= 0; i--
                ) {
            Apply apply = applysList.get(i);
            if (!TextUtils.equals(apply.getIsvr(), "1")) {
                applysList.remove(apply);
            }
        }
        // Sorts by open count, highest first: counts 3, 9, 5 become 9, 5, 3.
        if (applysList.size() >= 2) {
            Collections.sort(applysList, new Comparator<Apply>() {
                @Override
                public int compare(Apply o1, Apply o2) {
                    return o2.getOpenCount() - o1.getOpenCount();
                }
            });
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置常亮

        String model = Build.MODEL;

        // Builds the player on gl_view: a sphere projection fed by loadImage, eye picking, pinch
        // and fling on, barrel distortion with paramB 0.26 at scale 1, and a director at pitch 0
        // for every index the library asks for.
        mVRLibrary = MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                .interactiveMode(5)

                .projectionMode(MDVRLibrary.PROJECTION_MODE_SPHERE)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        loadImage(callback);
                    }
                })
                .pinchEnabled(true)
                .motionDelay(1)
                .eyePickEnabled(true)

                .listenTouchPick(new MDVRLibrary.ITouchPickListener() {
                    @Override
                    public void onHotspotHit(IMDHotspot hitHotspot, MDRay ray) {
                    }
                })
                .projectionFactory(new CustomProjectionFactory())
                .barrelDistortionConfig(new BarrelDistortionConfig()
                        .setDefaultEnabled(true)
                        .setParamB(0.26f)
                        .setScale(1.0f))
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder().setPitch(0).build();
                    }
                })
                .flingEnabled(true)
                .build((View) findViewById(R.id.gl_view));

        // On each eye-pick hit, turns a showing tip toward the camera so it follows the gaze.
        mVRLibrary.setEyePickChangedListener(new MDVRLibrary.IEyePickListener2() {


            @Override
            public void onHotspotHit(MDHitEvent hitEvent) {
                MDAbsView tipView = mVRLibrary.findViewByTag("tip");
                if (tipView != null && showTip) {
                    tipView.rotateToCamera();
                }
            }
        });

        // A double knock brings the list back in front of the camera; every count is logged, other
        // counts do nothing else.
        detector = new KnockDetector(this) {
            @Override
            protected void knockDetected(int knockCount) {
                Log.i("knockCount", String.valueOf(knockCount));
                if (knockCount == 2) {
                    MDAbsView view = mVRLibrary.findViewByTag("listview");
                    if (view != null) {
                        view.rotateToCamera();
                    }
                }
            }
        };
        // Paired with release in onDestroy.
        detector.init();

    }

    /**
     * Removes in place each entry whose package is not installed and returns the same list; null
     * stays null. Going from the end keeps remove(i) from skipping the entry after a removed one.
     */
    private List<Apply> getInstallApp(List<Apply> list) {
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!AppUtil.isAvilible(this, list.get(i).getPackname())) {
                list.remove(i);
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the library so its rendering follows the activity; skipped if
        // initView has not built it.
        if (mVRLibrary != null) {
            mVRLibrary.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVRLibrary != null) {
            mVRLibrary.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the library and stops the knock detector; each is skipped if it was never
        // created.
        super.onDestroy();
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
        }
        if (detector != null) {
            detector.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVRLibrary != null) {
            // Lets the library re-fit its views to the new orientation.
            mVRLibrary.onOrientationChanged(this);
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Called by the library when it needs the panorama: decodes the raw resource at full size,
     * closes the stream even if decoding throws, reports the size, hands over the texture and
     * hides the progress bar. The first page of the app tab is added 500 ms later.
     */
    private void loadImage(MD360BitmapTexture.Callback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        // RGB_565 takes 2 bytes per pixel instead of 4, so a 4096 by 2048 panorama needs 16 MiB
        // rather than 32 MiB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        InputStream inputStream = getResources().openRawResource(R.raw.vr_qyq11);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.w("VrBitmapActivity", e);
            }
        }
        mVRLibrary.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
        callback.texture(bitmap);
        progressBar.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Apply> list = getPageList(applysList);
                // An empty first page is passed as null rather than as an empty list.
                if (list != null && list.size() == 0) {
                    list = null;
                }
                addListPlugin(list, 0);
            }
        }, 500);
    }

    /**
     * Adds a fixed image hotspot of the given size at (y, z), x left at its default, loaded
     * through mImageLoadProvider; clicks do nothing.
     */
    private void addImagePlugin(@DrawableRes int resId, float width, float height, float y, float z) {

        MDHotspotBuilder mdHotspotBuilder = MDHotspotBuilder.create(mImageLoadProvider)
                .size(width, height)
                .provider(VrBitmapActivity.this, resId)
                .position(MDPosition.newInstance().setY(y).setZ(z))
                .listenClick(new MDVRLibrary.ITouchPickListener() {
                    @Override
                    public void onHotspotHit(IMDHotspot hitHotspot, MDRay ray) {
                    }
                });

        MDSimpleHotspot simpleHotspot = new MDSimpleHotspot(mdHotspotBuilder);
        mVRLibrary.addPlugin(simpleHotspot);
    }

    /**
     * Same as addImagePlugin, but also sets x and a tag on the hotspot.
     */
    private void addPointImagePlugin(@DrawableRes int resId, float width, float height,
                                     float x, float y, float z, String tag) {
        MDHotspotBuilder mdHotspotBuilder = MDHotspotBuilder.create(mImageLoadProvider)
                .size(width, height)
                .provider(VrBitmapActivity.this, resId)
                .position(MDPosition.newInstance().setX(x).setY(y).setZ(z))
                .tag(tag)
                .listenClick(new MDVRLibrary.ITouchPickListener() {
                    @Override
                    public void onHotspotHit(IMDHotspot hitHotspot, MDRay ray) {
                    }
                });

        MDSimpleHotspot simpleHotspot = new MDSimpleHotspot(mdHotspotBuilder);
        mVRLibrary.addPlugin(simpleHotspot);
    }

    /**
     * Builds the tip: a 200 by 50 dp TextView drawn onto a 4 by 1 panel at z -12, tagged "tip" so
     * removeTip and the handler can find it.
     */
    private void addTextPlugin() {
        TextView textView = new TextView(this);
        textView.setTextColor(ContextCompat.
                getColor(this, R.color.color_codecoclor));
        textView.setText(R.string.click_phone);
        final MDViewBuilder builder = MDViewBuilder.create()
                .provider(textView, DensityUtil.dip2px(this, 200), DensityUtil.dip2px(this, 50))
                .size(4f, 1f)
                .position(MDPosition.newInstance().setZ(-12.0f))
                .title("md view")
                .tag("tip");

        final MDView textPlugin = new MDView(builder);
        mVRLibrary.addPlugin(textPlugin);
    }

    /**
     * Adds a hover text panel that posts the code what and drives the markers in markViews; a 300
     * by 10 dp view is drawn onto a 30 by 3 panel at (x, y, z).
     */
    private void addTextHoverPlugin(@StringRes int name, String tag, float x, float y, float z,
                                    final int what) {
        final HoverTextView hoverTextView = new HoverTextView(this);
        hoverTextView.setWhat(what);
        hoverTextView.setText(name);
        hoverTextView.setTextSize(3f);
        hoverTextView.setTextColor(ContextCompat.
                getColor(this, R.color.color_codecoclor));
        hoverTextView.setMarkViewControl(markViews);
        MDMutablePosition mdPosition = MDPosition.newInstance();
        final MDViewBuilder builder = MDViewBuilder.create()
                .provider(hoverTextView, DensityUtil.dip2px(this, 300), DensityUtil.dip2px(this, 10))
                .size(30f, 3f)
                .position(mdPosition.setX(x).setY(y).setZ(z))
                .title("md view3")
                .tag(tag);

        final MDView textHoverPlugin = new MDView(builder);
        mVRLibrary.addPlugin(textHoverPlugin);
    }

    /**
     * Shows list on a new list view drawn from 600 by 565 dp onto a 10 by 10 panel at z -12,
     * tagged "listview". type 0 marks the app tab selected, any other value the game tab. The view
     * gets the handler so its items and buttons post the message codes; callers remove any earlier
     * "listview" first.
     */
    private void addListPlugin(List<Apply> list, int type) {
        final InstallListView installListView = new InstallListView(this);
        installListView.setHandler(handler);
        installListView.setFocusable(true);
        installListView.requestLayout();
        if (type == 0) {
            installListView.appSelect();
        } else {
            installListView.gameSelect();
        }
        installListView.setMarkerViews(markViews);
        installListView.setData(list);
        MDMutablePosition mdPosition = MDPosition.newInstance();

        final MDViewBuilder builder = MDViewBuilder.create()
                .provider(installListView, DensityUtil.dip2px(this, 600), DensityUtil.dip2px(this, 565))
                .size(10f, 10f)
                .position(mdPosition.setZ(-12.0f))
                .title("list")
                .tag("listview");

        final MDAbsView textPlugin = new MDView(builder);
        // Schedules a second redraw of the panel 500 ms after it is added, besides its first draw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textPlugin.invalidate();
            }
        }, 500);
        mVRLibrary.addPlugin(textPlugin);
    }

    /**
     * Returns the shown tab's items (type "1" is an app, any other type a game) from
     * (page-1)*pageNum up to min(page*pageNum, size). With pageNum 12 and 30 such items, page 3
     * gives indexes 24..29, and page 4 starts at 36 and returns empty. A null list gives null;
     * otherwise the result is never null.
     */
    private List<Apply> getPageList(List<Apply> applies) {
        if (applies == null) return null;
        List<Apply> list = new ArrayList<>();
        for (Apply apply : applies) {
            if (TextUtils.equals(apply.getType(), "1") != isGame) {
                list.add(apply);
            }
        }
        List<Apply> listResult = new ArrayList<>();

        int startPage = (page - 1) * pageNum;
        // An empty tab on page 1, or a start past the end, gives an empty list. With 24 items and
        // page 3, start 24 is not past 24, so the loop runs from 24 to 24 and also returns empty.
        if (startPage == 0 && list.size() == 0 || list.size() < startPage) {
            return listResult;
        }
        int maxPage = list.size();
        // Caps the end at the list size for a last, partial page: 30 items on page 3 end at 30,
        // not 36.
        if (page * pageNum <= list.size()) maxPage = page * pageNum;
        for (int i = startPage; i < maxPage; i++) {
            listResult.add(list.get(i));
        }
        return listResult;
    }

    /**
     * Adds a 20 by 20 dp hover icon at z -12 that posts RESET_WHAT and drives the markers, redraws
     * it after 500 ms, and sets a fixed rotation matrix on its position from a background thread.
     */
    private void addResetHoverView() {
        final HoverImageView hoverImageView = new HoverImageView(this);
        hoverImageView.setImageResource(R.mipmap.ic_launcher);
        hoverImageView.setMarkViewControl(markViews);
        hoverImageView.setWhat(RESET_WHAT);
        final MDMutablePosition mdPosition = MDMutablePosition.newInstance().setZ(-12f);
        final MDViewBuilder builder = MDViewBuilder.create()
                .provider(hoverImageView, DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 20))
                .position(mdPosition)
                .title("reset")
                .tag("reset");
        final MDView textHoverPlugin = new MDView(builder);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hoverImageView.invalidate();
            }
        }, 500);

        new Thread() {
            @Override
            public void run() {
                super.run();
                float[] rotationMatrix = new float[]{0.07895752f, 0.015946155f, 0.99675035f, -0.0f, 0.9967814f, 0.012648299f, -0.07916232f, 0.0f, -0.013869532f, 0.99979275f, -0.0148961535f, 0.0f, 0.0f, -0.0f, 0.0f, 0.9999999f};
                mdPosition.setRotationMatrix(rotationMatrix);
            }
        }.start();

        mVRLibrary.addPlugin(textHoverPlugin);
    }
}
