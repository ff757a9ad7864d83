package com.lorvovel.shinecon.entity;

/**
 * The common reply envelope: ret "0" (api paths) or status "1" (m/act api) means success,
 * msg the server's message, entity the payload.
 */
public class BaseModel<T> {
    String ret;
    String status;
    String msg;
    String resInfo;
    String sessionid;
    T entity;

    public String getRet() {
        return ret;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public String getResInfo() {
        return resInfo;
    }

    public String getSessionid() {
        return sessionid;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
