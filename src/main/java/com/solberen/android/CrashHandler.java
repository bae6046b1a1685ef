/*
 * Records every uncaught exception in the log and then passes it to whichever default handler was
 * installed before the first init call. The single shared instance is installed through init. init
 * remembers the previous default only while that default is not this handler, so repeated init
 * calls still leave one chain with no loop.
 */
package com.solberen.android;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃处理器：记录未捕获的异常，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Created eagerly with the class, and getInstance always returns this one object, so every
     * init works on the same defaultHandler.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    // 被替换的默认处理器
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler as the default. Called again (with the game Activity) it keeps the
     * handler it first replaced, so it never hands on to itself.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this handler is already installed stops defaultHandler from pointing back
        // at this instance, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        // The context is used only to name its class in the log.
        Log.i(TAG, "init: " + context.getClass().getName());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // This is null when there was no default at the first init, and the crash is then only
        // logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
