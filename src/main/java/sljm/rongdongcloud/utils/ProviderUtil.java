/*
 * Builds the FileProvider authority as the package name plus ".fileprovider", for content Uris
 * given to other apps.
 */
package sljm.rongdongcloud.utils;

import android.content.Context;

/**
 * FileProvider 的 authority, 与清单里声明的一致
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
