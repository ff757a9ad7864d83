package com.lorvovel.shinecon.entity;

/**
 * A failed request: its url, the exception and the request code.
 */
public class ResultError {
    String url;
    Exception exception;
    int code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
