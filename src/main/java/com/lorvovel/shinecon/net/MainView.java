/*
 * Callbacks the presenter delivers: a parsed result, a no-network signal with the request code, or
 * a failure.
 */
package com.lorvovel.shinecon.net;

import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;

public interface MainView {



    void onTaskResult(ResultData object);
    void onNetWorkError(int code);
    void onTaskFail(ResultError object);
}
