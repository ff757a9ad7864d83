/*
 * Static shortcuts that build a fresh MainPresenter for each request and run it at once. The
 * shorter postMap shows the loading dialog by default, and getTimetamp needs no context.
 */
package com.lorvovel.shinecon.net;

import android.content.Context;

import java.util.HashMap;

/**
 * 网络请求
 */
public class Probill {



    public static void postMap(Context context, MainView mainView, int code, String url, HashMap<String, String> params){
        postMap(context, mainView, code, url, params,true);
    }

    public static void postMap(Context context, MainView mainView, int code, String url, HashMap<String, String> params,boolean showdialog){

         new MainPresenter(context,mainView,code,showdialog).postMap(url,params);
    }

    public static void getTimetamp(MainView mainView, int code){
        new MainPresenter(mainView,code).getTimetamp();
    }


}
