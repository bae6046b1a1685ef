package cn.thinkingdata.analytics.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ThinkingData's message store: the tokens it keeps data for, whether each only
 * saves, and the worker that sends.
 */
public final class g {

    public final f a = new f();
    private final Map<String, Boolean> saveOnly = new HashMap<String, Boolean>();

    public static g a(Context context) {
        return new g();
    }

    public synchronized void a(String token, boolean onlySave) {
        saveOnly.put(token, onlySave);
    }

    public synchronized boolean b(String token) {
        return Boolean.TRUE.equals(saveOnly.get(token));
    }
}
