package sljm.rongdongcloud.config;

/**
 * A Class for many constants
 */

public class Constants {
    /**
     * ORs the Log priority levels 4, 5 and 6, so the stored value is 7.
     */
    public static final int DEBUGLEVEL = android.util.Log.ERROR |
            android.util.Log.WARN |
            android.util.Log.INFO;

}
