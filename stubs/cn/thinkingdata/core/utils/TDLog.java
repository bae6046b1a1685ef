package cn.thinkingdata.core.utils;

import android.util.Log;

/**
 * Stand-in for ThinkingData's log: writes to the Android log only while enabled.
 */
public final class TDLog {

    private static volatile boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void i(String tag, String message) {
        if (enableLog) {
            Log.i(tag, message);
        }
    }
}
