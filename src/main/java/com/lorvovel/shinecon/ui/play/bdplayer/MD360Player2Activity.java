/*
 * A base landscape, full-screen player screen that sets up an MDVRLibrary renderer from intent
 * extras and lets the user change display, projection and interaction modes through two popup
 * menus. Subclasses supply the library through createVRLibrary, which onCreate calls after
 * super.onCreate and before any view lookup or mode switch. The static startVideo helpers pack
 * playback extras into an Intent for VideoPlayerInBDPlayerActivity, and onCreate reads them back
 * in a fixed order: format decides which buttons show, then modelId sets the first modes, then
 * watchModel may replace the projection. The lifecycle callbacks pass on to the library whenever
 * it exists.
 */
package com.lorvovel.shinecon.ui.play.bdplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.plugins.hotspot.IMDHotspot;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.apps.muzei.render.GLTextureView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.OptionPopupwindow;
import com.lorvovel.shinecon.entity.Option;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.BaseDataUtil;
import com.lorvovel.shinecon.util.DensityUtil;

import java.util.List;

/**
 * Serves as the click listener for the mode buttons and as the item listener for the option
 * popup's list, so onClick and onItemClick share the popup fields and the selection state below.
 */
public abstract class MD360Player2Activity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Built once in onCreate and null before that, which is why each lifecycle callback checks it
     * before use.
     */
    protected MDVRLibrary mVRLibrary;
    /**
     * Only ever set to true here, either by a watchModel value from 1 to 5 or by choosing a
     * projection option with an id from 201 to 299.
     */
    protected boolean isMove;
    TextView option;
    TextView glass;
    View timell;
    TextView countTime;
    View rootView;
    protected GLTextureView glView;
    /**
     * Current zoom factor; reset puts it back to 1 and applies that scale to glView.
     */
    protected float mCurrScale = 1;
    /**
     * Read from the "aplyAd" extra and defaults to true when the extra is absent.
     */
    protected boolean playAd=true;
    OptionPopupwindow optionPopupwindow;
    OptionPopupwindow glassPopupwindow;
    /**
     * Set to true again on every option pick and cleared only by the option with id -2, together
     * with isAr.
     */
    protected boolean control=true;
    boolean isAr;
    /**
     * String resource ids of the labels now shown; each is read only when its popup is first
     * built, so later changes do not rebuild an existing popup's list.
     */
    protected int selectGlassid = R.string.glass;
    protected int selectOptionid = R.string.sphere;
    /**
     * Passes the layout resource to BaseActivity; onCreate looks up the views only after
     * super.onCreate.
     */
    public MD360Player2Activity() {
        super(R.layout.activity_md_using_textrue_view);
    }

    /**
     * Example: format 1 and watchModel 2 hide both buttons and switch to projection code 210 in
     * onCreate.
     */
    public static void startVideo(Context context, Uri uri, String path, String title, boolean aplyAd,int format,int watchModel,String id,int modle) {
        MD360Player2Activity.start(context, uri, path, title, aplyAd, format,watchModel,id,modle, VideoPlayerInBDPlayerActivity.class);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a context that is not an
     * Activity.
     */
    private static void start(Context context, Uri uri, String path, String title,boolean aplyAd ,int format,int watchModel,String id, int modle,Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        intent.setData(uri);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("aplyAd", aplyAd);
        intent.putExtra("videoId", id);
        intent.putExtra("modelId", modle);
        intent.putExtra("format",format);
        intent.putExtra("watchModel",watchModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Takes only the first vararg as the model id, or 0 when none is given; 0 runs onCreate's
     * default branch, the same as model 1.
     */
    public static void startVideo(Context context, Uri uri, String path, String title, boolean aplyAd,  String id,int... modle) {
        MD360Player2Activity.start(context, uri, path, title, aplyAd, id,modle.length>0?modle[0]:0, VideoPlayerInBDPlayerActivity.class);
    }

    /**
     * Writes no format or watchModel extras, so onCreate reads -1 for both: both buttons show and
     * no watchModel switch is made. Unlike the other overload, it adds no FLAG_ACTIVITY_NEW_TASK.
     */
    private static void start(Context context, Uri uri, String path, String title,boolean aplyAd, String id, int modle,Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        intent.setData(uri);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("aplyAd", aplyAd);
        intent.putExtra("videoId", id);
        intent.putExtra("modelId", modle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this and the
        // other window flags come ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window _window = getWindow();
        WindowManager.LayoutParams  params = _window.getAttributes();
        int flag_hidenav = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        params.systemUiVisibility = flag_hidenav;
        _window.setAttributes(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The library must exist before the listener and the mode switches below use it.
        mVRLibrary = createVRLibrary();
        option = (TextView) findViewById(R.id.option);
        glass= (TextView) findViewById(R.id.glass);
        timell=findViewById(R.id.timell);
        countTime= (TextView) findViewById(R.id.count_time);
        rootView=findViewById(R.id.fl_rootView);
        glView = (GLTextureView) findViewById(R.id.gl_view);


        // Clears the eye pick when the hit is more than 5000 ms old. For example, a hit stamped at
        // 10000 and handled at 16000 gives 6000, so the pick is reset.
        getVRLibrary().setEyePickChangedListener(new MDVRLibrary.IEyePickListener() {
            @Override
            public void onHotspotHit(IMDHotspot hotspot, long hitTimeStamp) {
                long currentTs = System.currentTimeMillis();
                if (currentTs - hitTimeStamp > 5000) {
                    getVRLibrary().resetEyePick();
                }
            }
        });


        playAd=getIntent().getBooleanExtra("aplyAd", true);
        // A missing extra gives -1, which shows both buttons. Value 0 hides only option, 1 and 2
        // both hide both buttons, and any other value leaves the layout's own visibility.
        int format = getIntent().getIntExtra("format",-1);
        switch (format) {
            case 0:
                option.setVisibility(View.GONE);
                break;
            case 1:
                glass.setVisibility(View.GONE);
                option.setVisibility(View.GONE);
                break;
            case 2:
                glass.setVisibility(View.GONE);
                option.setVisibility(View.GONE);
                break;
            case -1:
                glass.setVisibility(View.VISIBLE);
                option.setVisibility(View.VISIBLE);
                break;
        }

        // Case 5 changes only the labels and makes no library call. A missing extra gives 0, which
        // goes to the default branch.
        int modelId = getIntent().getIntExtra("modelId", 0);
        switch (modelId) {
            case 5:
                option.setText(R.string.sphere);
                glass.setText(R.string.glass);
                selectGlassid = R.string.glass;
                selectOptionid=R.string.sphere;
                break;

            // Default sits with case 1, so 0 and any unknown id get the sphere projection,
            // interactive code 5 and glass display.
            default:
            case 1:
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, MDVRLibrary.PROJECTION_MODE_SPHERE);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                mVRLibrary.switchDisplayMode(MD360Player2Activity.this, MDVRLibrary.DISPLAY_MODE_GLASS);
                option.setText(R.string.sphere);
                glass.setText(R.string.glass);
                selectGlassid = R.string.glass;
                selectOptionid = R.string.sphere;
                break;
            case 2:
                mVRLibrary.switchDisplayMode(MD360Player2Activity.this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                option.setText(R.string.sphere);
                glass.setText(R.string.nomal);
                selectGlassid = R.string.nomal;
                selectOptionid=R.string.sphere;
                break;

            case 3:
                // Passes the raw projection code 202 as it stands.
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 202);
                option.setText(R.string.demo180upper);
                glass.setText(R.string.nomal);
                selectGlassid = R.string.nomal;
                selectOptionid=R.string.demo180upper;
                break;
            case 4://普通全景视频
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 207);
                mVRLibrary.switchDisplayMode(MD360Player2Activity.this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                option.setText(R.string.customary_film);
                glass.setText(R.string.nomal);
                selectGlassid = R.string.nomal;
                selectOptionid=R.string.customary_film;
                break;
        }

        // Runs after the modelId switch, so a projection chosen here replaces the one set above,
        // while the display mode from modelId stays. A missing extra gives -1, which matches no
        // case.
        int watchModel=getIntent().getIntExtra("watchModel",-1);
        switch (watchModel){
            case 1://球形
                isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, MDVRLibrary.PROJECTION_MODE_SPHERE);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                break;
            case 2:
                isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 210);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                break;
            case 3:
                isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 211);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                break;
            case 4:
                isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 212);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                break;
            case 5:
                isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 213);
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
                break;

        }
      // Only the glass button gets this activity as its click listener here.
      glass.setOnClickListener(this);
    }


    /**
     * Hides the navigation and status bars through the decor view. API 12 to 18 gets the plain
     * flags, 19 and up also gets IMMERSIVE_STICKY, and API 11 or lower gets no change.
     */
    protected void hideSoftInput(){
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = this.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }




    public MDVRLibrary getVRLibrary(){
        return mVRLibrary;
    }


    /**
     * Called exactly once, from onCreate; the result is stored in mVRLibrary and returned by
     * getVRLibrary.
     */
    protected abstract MDVRLibrary createVRLibrary();

    @Override
    public void onClick(View view) {
        // Each popup is built on its first click, with its list made from the selection id at that
        // moment, and then reused. The button stays selected until the popup's dismiss listener
        // clears it.
        switch (view.getId()) {
            case R.id.glass:
                glass.setSelected(true);
                if (glassPopupwindow == null) {
                    glassPopupwindow = new OptionPopupwindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 56));
                    glassPopupwindow.addList(BaseDataUtil.makeGlass(selectGlassid));
                    glassPopupwindow.setFocusable(true);
                    glassPopupwindow.setOutsideTouchable(true);
                    // A background drawable is set together with outside-touchable, so that a
                    // touch outside closes the popup.
                    glassPopupwindow.setBackgroundDrawable(new BitmapDrawable());
                    glassPopupwindow.setOnItemClickLisenter(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Marks only the tapped row as selected, copies its name onto the
                            // button, refreshes the list, then applies the row's model as the
                            // display mode.
                            List<Option> datas = glassPopupwindow.getData();
                            for (int i = 0; i < datas.size(); i++) {
                                datas.get(i).setSelect(i == position);
                            }
                            Option option = datas.get(position);
                            glass.setText(option.getName());
                            glassPopupwindow.notifiDataSet();
                            glassPopupwindow.dismiss();
                            mVRLibrary.switchDisplayMode(MD360Player2Activity.this, option.getModel());
                        }
                    });
                    glassPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            glass.setSelected(false);
                        }
                    });
                }
                int[] location1 = new int[2];
                view.getLocationOnScreen(location1);
                // Shifts x left by half the button's width plus 13dp and puts the popup's bottom
                // 10px above the button. Example: button at x 800, width 100, density 2 gives 800
                // - 50 - 26 = 724.
                glassPopupwindow.showAtLocation(view, Gravity.NO_GRAVITY, location1[0] - view.getWidth() / 2 - DensityUtil.dip2px(this, 13), location1[1] - glassPopupwindow.getHeight() - 10);
                break;
            case R.id.option:
                option.setSelected(true);
                if (optionPopupwindow == null) {
                    // This popup is 220dp tall and sends row taps to this activity's onItemClick.
                    optionPopupwindow = new OptionPopupwindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this,220) );
                    optionPopupwindow.addList(BaseDataUtil.makeOptions(selectOptionid));
                    optionPopupwindow.setFocusable(true);
                    optionPopupwindow.setOutsideTouchable(true);
                    optionPopupwindow.setBackgroundDrawable(new BitmapDrawable());
                      optionPopupwindow.setOnItemClickLisenter(this);
                    optionPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            option.setSelected(false);
                        }
                    });
                }

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Keeps the popup's left edge in line with the button, with its bottom 10px above
                // it.
                optionPopupwindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - optionPopupwindow.getHeight() - 10);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Updates the selection and label the same way as the glass popup, then acts on the chosen
        // option's id range.
        List<Option> datas=optionPopupwindow.getData();
        for (int i=0;i<datas.size();i++){
            datas.get(i).setSelect(i==position);
        }
        Option option=datas.get(position);
        this.option.setText(option.getName());
        optionPopupwindow.notifiDataSet();
        optionPopupwindow.dismiss();



        int id=option.getId();
        // Both flags are reset on every pick, so choosing anything other than -2 clears the
        // mirrored state. The rotation, however, goes back only with -3.
        control=true;
        isAr=false;
        // Id -1 uses projection code 207, and -2 and -3 set glView's rotation to 180 or 0. Ids
        // 11–99 set the display mode, 101–199 set interactive code 5, 201–299 set the projection
        // from the model plus interactive code 5, and above 300 set anti-distortion on when the
        // model is nonzero. Example: id 250 with model 211 switches to projection 211. Ids 0–10,
        // 100, 200 and 300 change only the label.
        if(id==-1){
            mVRLibrary.switchProjectionMode(MD360Player2Activity.this, 207);
        }else if(id==-2){
            isAr=true;
            Matrix matrix = new Matrix();
            //镜射翻轉
            matrix.setScale(1, -1, 0, glView.getHeight() / 2);
            glView.setRotation(180);
            control=false;
        }else if (id==-3){
            Matrix matrix = new Matrix();
            matrix.setScale(1, 1, 0, glView.getHeight() / 2);
            glView.setRotation(0);
        }else if(id<100&&id>10){

            mVRLibrary.switchDisplayMode(MD360Player2Activity.this, option.getModel());
        }else if(id>100&&id<200){
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
        }else if(id>200&&id<300){
            isMove = true;
                mVRLibrary.switchProjectionMode(MD360Player2Activity.this, option.getModel());
                mVRLibrary.switchInteractiveMode(MD360Player2Activity.this, 5);
        }else if(id>300){
                mVRLibrary.setAntiDistortionEnabled(option.getModel()==0?false:true);
        }
    }
    /**
     * Sets the scale back to 1 about glView's centre through a TextureView transform, which undoes
     * any zoom.
     */
    protected void reset(){
            mCurrScale = 1.0f;
            Matrix matrix = new Matrix();
            matrix.setScale(mCurrScale, mCurrScale, glView.getWidth() / 2, glView
                    .getHeight() / 2);
            glView.setTransform(matrix);
    }

    /**************************************
     * lief cycle about video playing
     **********************************************/
    @Override
    protected void onResume() {
        // Each lifecycle callback first calls super, then passes the event to the library if
        // onCreate has created it.
        super.onResume();
        if(mVRLibrary!=null)
        mVRLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVRLibrary!=null)
        mVRLibrary.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The library is destroyed after super.onDestroy has run.
        super.onDestroy();
        if(mVRLibrary!=null)
        mVRLibrary.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tells the library about the new orientation so it can redo its rendering setup.
        if(mVRLibrary!=null)
        mVRLibrary.onOrientationChanged(this);
    }

    /**************************************
     * others
     **********************************************/
    protected Uri getUri() {
        // Returns the data Uri passed through setData in start, or null when there is no intent or
        // no data.
        Intent intent = getIntent();
        if(intent == null) return null;
        if(intent.getData() == null) return null;
        return intent.getData();
    }

}
