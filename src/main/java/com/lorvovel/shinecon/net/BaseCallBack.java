/*
 * Callback base class: subclasses must implement success(Object) and failed(int, Object), while
 * the other overloads and progress do nothing by default.
 */
package com.lorvovel.shinecon.net;

public abstract class BaseCallBack {

    public abstract void success(Object data);

    public void success(Object... data) {

    }

    public void success() {

    }

    public abstract void failed(int code, Object data);

    public void failed(Object data) {

    }

    public void progress(long progress, long total, Object data) {

    }


}
