/*
 * Checks a set of runtime permissions and asks only for those not yet granted; the answer arrives
 * later in the activity's onRequestPermissionsResult with the same requestCode.
 */
package sljm.rongdongcloud.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermetionUtil {

    /**
     * 全部已授权时返回 true; 否则申请缺少的权限并返回 false
     */
    public static boolean hasedPermetion(Activity activity, String[] permissions, int requestCode) {
        // Only missing permissions are requested; an empty array returns true with no request.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        // false means a request is under way, not that the user refused; the caller waits for the
        // result callback.
        return false;
    }
}
