package com.lorvovel.shinecon.entity;

/**
 * A reply body with the request code it answers.
 */
public class ResultData {
    int requestCode;
    String result;

    public ResultData(int requestCode, String result) {
        this.requestCode = requestCode;
        this.result = result;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getResult() {
        return result;
    }
}
