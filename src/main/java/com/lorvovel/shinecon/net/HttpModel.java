/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome to an ICallBack.
 * Both request methods enqueue the call, so they return at once and the listener runs later on
 * OkHttp's background thread, not on the caller's thread. A successful response hands its whole
 * body as a string to success. A non-2xx status or an IOException goes through callfail, which
 * wraps the request URL and any exception in a ResultError for fuail. One instance is created
 * eagerly and shared through getInstance.
 */
package com.lorvovel.shinecon.net;

import android.content.Context;
import android.util.Log;

import com.lorvovel.shinecon.entity.ResultError;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求
 */
public class HttpModel {
    private static HttpModel instance = new HttpModel();

    public static HttpModel getInstance() {
        return instance;
    }

    /**
     * This field is public and is filled from OkHttp3 in the constructor, so every HttpModel
     * instance uses the same client.
     */
    public OkHttpClient client;

    public HttpModel() {
        if (client == null)
            client = OkHttp3.getClient();
    }

    public void getSynchronized(final Context context, final String url, final ICallBack listener) {
        Request request = (new Request.Builder()).url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the GET asynchronously, so the listener is called from OkHttp's thread and
        // callers must move to the UI thread themselves.
        call.enqueue(new Callback() {
            public void onFailure(final Call call, final IOException e) {
                    callfail(call, e, listener);


            }

            public void onResponse(final Call call, final Response response) {
                    try {
                        if (response.isSuccessful()) {
                            final String resultStr = response.body().string();
                                listener.success(resultStr);
                        } else {
                            // The unread body is closed before reporting, and the exception passed
                            // is null, so the ResultError then carries only the URL.
                            response.close();
                            callfail(call, null, listener);
                        }

                    } catch (IOException exception) {
                        callfail(call, exception, listener);
                    }

            }
        });
    }


    /**
     * The URL is read from the call's own request, so the error names the address that failed.
     */
    private void callfail(final Call call, final Exception e, final ICallBack listener) {
        HttpUrl httpUrl = call.request().url();
        ResultError rerr = new ResultError();
        rerr.setUrl(httpUrl.toString());
        rerr.setException(e);
        listener.fuail(rerr);
    }

    public void cancel() {
    }

    public void postMap(final Context context, final String url, Map<String, String> maplist, final ICallBack listener) {
        FormBody.Builder builder = new FormBody.Builder();
        if (maplist != null) {
            Iterator iterator = maplist.entrySet().iterator();
            while (iterator.hasNext()) {
                // Each map entry becomes one form field; a null map yields an empty form body.
                java.util.Map.Entry<String, String> entry = (java.util.Map.Entry) iterator.next();
                builder.add((String) entry.getKey(), (String) entry.getValue());
            }
        }
        FormBody formBody = builder.build();
        Request request = (new Request.Builder()).post(formBody).url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                callfail(call, e, listener);
            }

            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        final String resultStr = response.body().string();
                        listener.success(resultStr);

                    } else {
                        Log.i("error", "response_error");
                        response.close();
                        callfail(call, null, listener);
                    }
                } catch (IOException e) {
                    callfail(call, e, listener);
                }
            }
        });
    }
}
