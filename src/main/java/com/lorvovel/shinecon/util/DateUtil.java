package com.lorvovel.shinecon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getCurrentTime() {
        // Built per call because SimpleDateFormat is not thread-safe. The pattern keeps a trailing
        // space after the seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getCurrentYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Whole seconds since the epoch. Milliseconds are truncated by the integer division.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String longToString(long mTime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date= new Date(mTime);
        return formatter.format(date);
    }

    //判断时间与当前时间相差是否不足一天
    public static boolean isToday(String tmpTime) {
        // Returns true only when the two times are less than 24 hours apart, in either direction.
        // Returns false if the text does not parse.
        boolean b = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curDate = getCurrentTime();
        Date startTime, endTime;
        try {
            startTime = df.parse(curDate);
            endTime = df.parse(tmpTime);
            // The absolute difference is never negative, so the check below passes only when l is
            // 0.
            long l = (Math.abs(startTime.getTime() - endTime.getTime())) / (24 * 60 * 60 * 1000);
            if (Long.signum(l) <= 0) {
                b = true;
            }
        } catch (Exception e) {

        }
        return b;
    }

    //通过两个时间（String）为计算格式获取时间差（天、小时、分钟、秒）
    public static String getDuration(String time1, String time2) {
        // Example: 90500 ms gives "1分钟" and 45000 ms gives "45秒". Returns an empty string if
        // parsing fails.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime, endTime;
        Long day, hour, minute, second;
        StringBuffer temp = new StringBuffer();
        try {
            startTime = df.parse(time1);
            endTime = df.parse(time2);
            long l = Math.abs(startTime.getTime() - endTime.getTime());
            day = l / (24 * 60 * 60 * 1000);
            if (Long.signum(day) > 0) {
                l = l - (day * 24 * 60 * 60 * 1000);
            }
            hour = l / (60 * 60 * 1000);
            if (Long.signum(hour) > 0) {
                l = l - (hour * 60 * 60 * 1000);
            }


            minute = l / (60 * 1000);
            if (Long.signum(day) > 0) {
                temp.append(day).append("天");
            }
            if (Long.signum(hour) > 0) {
                temp.append(hour).append("小时");
            }
            // Seconds are shown only when the minutes part is zero.
            if (Long.signum(minute) > 0) {
                temp.append(minute).append("分钟");
            } else {
                l = l - minute * (60 * 1000);
                second = l / 1000;
                temp.append(second).append("秒");
            }
        } catch (Exception e) {

        }
        return temp.toString();
    }

    //通过两个时间（String）获取经过的秒数
    public static long getDurationT(String time1, String time2) {
        // Returns the absolute difference in seconds, or 0 when either string fails to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime, endTime;
        Long duration;
        StringBuffer temp = new StringBuffer();
        try {
            startTime = df.parse(time1);
            endTime = df.parse(time2);
            long l = Math.abs(startTime.getTime() - endTime.getTime());
            duration = l / 1000;
            return duration;
        } catch (ParseException e) {
            return 0;
        }
    }

    //将数字转换为带K/M单位的显示文字，保留一位小数
    public static String getNumShow(String s){
        // Zero, negatives and non-numeric input all fall through to "0".
        try {
            int i = Integer.parseInt(s);
            if (i>0 && i<1000){
                return s;
            }
            if (i>=1000 && i<1000000){
                // Truncates instead of rounding: 1234 becomes 12, shown as "1.2K". 12000 becomes
                // 120, shown as "12K".
                String s1 = String.valueOf(i / 100);
                int length2 = s1.length();
                if (s1.endsWith("0")){
                    return s1.substring(0, length2-1)+"K";
                }else{
                    StringBuffer stringBuffer = new StringBuffer(s1);
                    stringBuffer.insert(length2-1, ".");
                    return stringBuffer.append("K").toString();
                }
            }
            if (i>=1000000){
                // For example, 2500000 becomes 25, shown as "2.5M".
                String s1 = String.valueOf(i / 100000);
                int length2 = s1.length();
                if (s1.endsWith("0")){
                    return s1.substring(0, length2-1)+"M";
                }else{
                    StringBuffer stringBuffer = new StringBuffer(s1);
                    stringBuffer.insert(length2-1, ".");
                    return stringBuffer.append("M").toString();
                }
            }

        }catch (Exception e){

        }
        return "0";
    }
}
