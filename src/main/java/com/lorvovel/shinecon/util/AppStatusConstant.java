package com.lorvovel.shinecon.util;

/**
 * 保存应用运行状态相关常量
 */

public class AppStatusConstant {

    /**
     * 正常退出回到首页
     */
    public static final int ACTION_BACK_TO_HOME = 6;
    /**
     * 传递给前台的Key
     */
    public static final String KEY_HOME_ACTION = "key_home_action";
    /**
     * 杀死进程标志
     */
    public static final int STATUS_FORCE_KILLED = -1;
    /**
     * 被踢出
     */
    public static final int STATUS_KICK_OUT = 1;
    /**
     * 正常状态
     */
    public static final int STATUS_NORMAL = 2;
    /**
     * 应用程序重启
     */
    public static final int ACTION_RESTART_APP = 9;
    /**
     * 踢出
     */
    public static final int ACTION_KICK_OUT = 10;
}
