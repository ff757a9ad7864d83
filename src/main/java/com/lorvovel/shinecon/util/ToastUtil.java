/*
 * Shows centred toasts through one shared Toast, so a new message replaces the text of the current
 * toast instead of queuing another.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    /**
     * Null or empty messages show nothing; the resource-id overload has no such check.
     */
    public static void toastShortShow(Context context,CharSequence msg){
	    if(!TextUtils.isEmpty(msg)){
		    toastShow(context, msg, Toast.LENGTH_SHORT);
	    }
    }
    
    public static void toastShortShow(Context context,int id){
	    toastShow(context, id, Toast.LENGTH_SHORT);
    }
    public static void toastShow(Context context,int id,int duration){
        // The first call's context and duration create the shared toast; later calls change only
        // its text, so their duration is not applied.
        if (toast==null){
            toast = Toast.makeText(context,id,duration);
        }else{
            toast.setText(id);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
    
    public static void toastShow(Context context,CharSequence msg,int duration){
        if (toast==null){
            toast = Toast.makeText(context,msg,duration);
        }else{
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

}
