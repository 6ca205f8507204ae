/*
 * Shows short toasts through one static Toast, cancelling the previous one so a new message
 * replaces it at once instead of queuing behind it.
 */
package sljm.rongdongcloud.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个 Toast, 连续提示时只显示最后一条
 */
public class MyToast {

    private static Toast sToast;

    public static void show(Context context, CharSequence msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application Context keeps the static Toast from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
