/*
 * Gives static access to the application Context and its resources through RongDongApplication.
 * Before RongDongApplication.onCreate, getContext returns null and the other methods throw
 * NullPointerException.
 */
package sljm.rongdongcloud.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import sljm.rongdongcloud.RongDongApplication;

/**
 * 取全局 Context 和资源
 */
public class UiUtils {

    public static Context getContext() {
        return RongDongApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
