/*
 * Result contract for HttpModel: success receives the raw response body, and fuail receives a
 * ResultError.
 */
package com.lorvovel.shinecon.net;

import com.lorvovel.shinecon.entity.ResultError;

public  interface  ICallBack{
    void success(String result);
    void fuail(ResultError resultError);
}
