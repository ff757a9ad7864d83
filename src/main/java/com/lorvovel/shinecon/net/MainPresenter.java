/*
 * Runs one request for a view, shows a loading dialog while it is in flight, and routes the
 * outcome back to the view on the Handler's thread. The HttpModel callbacks only wrap the result
 * in a Message and post it to handler. handleMessage then hides the dialog, drops the result if
 * the view is a detached fragment, and calls onTaskResult, onTaskFail or onNetWorkError tagged
 * with requesetCode. getTimetamp feeds a locally built result into the same Message path.
 */
package com.lorvovel.shinecon.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.LoadingDialog;
import com.lorvovel.shinecon.dialog.TipDialog;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.util.DialogUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {
    Context context;
    MainView mainView;
    private HttpModel model;

    LoadingDialog loadingDialog;
    TipDialog tipDialog;
    /**
     * This code is echoed back to the view in ResultData and ResultError so the view can tell
     * which request answered.
     */
    int requesetCode;
    /**
     * Only the four-int constructor sets this; a value of 1 makes postMap call model.cancel()
     * first.
     */
    int requesetType;

    boolean showDialog = true;

    /**
     * This chains to the two-argument constructor first so that model is set. The loading dialog
     * is built only when showDialog is true, while the tip dialog is built here with the
     * network-error text.
     */
    public MainPresenter(Context context, MainView mainView, int requesetCode, boolean showDialog) {
        this(mainView, requesetCode);
        this.context = context;
        this.mainView = mainView;
        this.requesetCode = requesetCode;

        if (showDialog) {
            loadingDialog = DialogUtil.getLoadingDialog(context);
        }
        if (tipDialog == null) {
            tipDialog = new TipDialog(context, R.style.DownLoadTipDialog);
        }
        tipDialog.setTitle(context.getString(R.string.title_tip));
        tipDialog.setContent(context.getString(R.string.net_error));

    }


    /**
     * This sets only model, view and code, leaving context and both dialogs null; getTimetamp
     * needs none of them.
     */
    public MainPresenter( MainView mainView, int requesetCode) {
        model = HttpModel.getInstance();
        this.mainView = mainView;
        this.requesetCode = requesetCode;
    }

    public MainPresenter(Context context, MainView mainView, int requesetCode, int requesetType) {
        this(context, mainView, requesetCode);
        this.requesetType = requesetType;
    }

    /**
     * showDialog defaults to true, so a loading dialog is used.
     */
    public MainPresenter(Context context, MainView mainView, int requesetCode) {
        this(context, mainView, requesetCode, true);
    }


    public void cancel(Object tag) {
    }

    /**
     * 获取时间戳
     */
    public void getTimetamp() {
        // The success payload is built locally, with no network call: status "1" and the current
        // time in milliseconds as a string. Gson serializes it to a JSON object, so it passes
        // isJsonData and reaches onTaskResult.
        TimesTamp timesTamp = new TimesTamp();
        timesTamp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        BaseModel baseModel = new BaseModel();
        baseModel.setStatus("1");
        baseModel.setEntity(timesTamp);

        Message message = new Message();
        message.what = ONTASK_SUCCESS;
        message.obj = new Gson().toJson(baseModel);
        handler.sendMessage(message);
    }



    public void getView(String url) {
        // When offline, only the tip dialog is shown and the view gets no callback, unlike
        // postMap, which reports NETWORK_ERROR.
        if (NetWorkUtil.isNetworkConnected(context)) {
            show();
            model.getSynchronized(context, url, new ICallBack() {
                @Override
                public void success(String result) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = ONTASK_SUCCESS;
                    handler.sendMessage(message);
                }

                @Override
                public void fuail(ResultError resultError) {
                    Message message = new Message();
                    message.obj = resultError;
                    message.what = ONTASK_FUAIL;
                    handler.sendMessage(message);

                }
            });
        } else {
            if (tipDialog != null) {
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }
        }


    }


    public void postMap(String url, Map<String, String> map) {
        //有网络连接
        if (NetWorkUtil.isNetworkConnected(context)) {
            show();
            if (requesetType == 1) {
                model.cancel();
            }
            model.postMap(context, url, map, new ICallBack() {
                @Override
                public void success(String result) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = ONTASK_SUCCESS;
                    handler.sendMessage(message);
                    Log.i("success", result);
                }

                @Override
                public void fuail(ResultError resultError) {
                    Message message = new Message();
                    message.obj = resultError;
                    message.what = ONTASK_FUAIL;
                    handler.sendMessage(message);

                }
            });
        } else {//没有网络
            // No obj is set; the handler turns this into onNetWorkError with requesetCode.
            Message message = new Message();
            message.what = NETWORK_ERROR;
            handler.sendMessage(message);
        }
    }

    /**
     * These fields have constant initializers, which lets them serve as switch labels in handler.
     */
    public final int ONTASK_SUCCESS = 200;
    public final int NETWORK_ERROR = 300;
    public final int ONTASK_FUAIL = 400;

    void dismiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();

            }
        }
    }

    /**
     * The cast assumes context is an Activity whenever a loading dialog exists, and the
     * isFinishing check keeps the dialog off an activity that is closing.
     */
    void show() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()
                    && !((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * This Handler is created with the no-argument constructor, so it binds to the Looper of the
     * thread that builds the presenter. Building the presenter on the main thread puts every view
     * callback on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the fragment check, so it is hidden even when the
            // result is dropped.
            dismiss();
            // A fragment that has left its activity (e.g. one replaced when MainActivity is
            // re-created) gets no callback.
            if (mainView instanceof android.support.v4.app.Fragment && !((android.support.v4.app.Fragment) mainView).isAdded()) {
                return;
            }
            switch (msg.what) {
                case ONTASK_SUCCESS:

                    Object object = msg.obj;
                    if (object != null) {
                        String data = (String) object;
                        // A body that is not a JSON object is only logged, and the view then
                        // receives no callback.
                        if (isJsonData(data)) {
                            mainView.onTaskResult(new ResultData(requesetCode, data));
                        } else {
                            Log.i("failresult", data);
                        }
                    }
                    break;
                case ONTASK_FUAIL:
                    ResultError resultError = (ResultError) msg.obj;
                    if (resultError != null) {
                        // The request code is stamped onto the error; a null error is still passed
                        // on to onTaskFail.
                        resultError.setCode(requesetCode);
                    }
                    mainView.onTaskFail(resultError);
                    break;
                case NETWORK_ERROR:
                    mainView.onNetWorkError(requesetCode);
                    break;
                default:
                    break;
            }

        }
    };


    public boolean isJsonData(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        // Every byte-order mark and the surrounding whitespace are removed only for this check;
        // the string sent to the view is unchanged. Only a JSON object passes, so a top-level
        // array such as [1] returns false.
        result = result.replaceAll("\ufeff", "");
        result = result.trim();
        try {
            JSONObject object = new JSONObject(result);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

}
