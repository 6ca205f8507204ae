/*
 * Writes log lines under one tag, filtered by comparing Android's priority constants with
 * Constants.DEBUGLEVEL.
 */
package sljm.rongdongcloud.utils;

import android.util.Log;

import sljm.rongdongcloud.config.Constants;

/**
 * 日志工具, 优先级数值不大于 Constants.DEBUGLEVEL 时才输出
 */
public class LogUtils {

    private static final String TAG = "RongDong";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // With Log.INFO 4 and Log.ERROR 6, a DEBUGLEVEL of 6 or more prints both, 4 or 5 prints
        // only info lines, and below 4 prints nothing.
        if (Log.INFO <= Constants.DEBUGLEVEL) {
            // String.valueOf writes a null msg as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Log.ERROR <= Constants.DEBUGLEVEL) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
