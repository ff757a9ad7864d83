/*
 * The single instance is created when the class loads, and getAppStatus returns whatever
 * setAppStatus last stored.
 */
package com.lorvovel.shinecon.util;

/**
 * 应用运行状态，取值见 AppStatusConstant。进程新建时为 STATUS_FORCE_KILLED，启动页设为 STATUS_NORMAL。
 */
public class AppStatusManager {

    private static AppStatusManager instance = new AppStatusManager();

    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
