package cn.thinkingdata.analytics.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for ThinkingData's message worker: a background thread whose handler b takes
 * message 1 (send a token's data) and message 2 (pick up older SDK data for a name).
 */
public final class f {

    public final Handler b;

    f() {
        HandlerThread thread = new HandlerThread("TDMessageWorker");
        thread.start();
        b = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only logs; the real SDK's worker uploads the token's queued events on flush.
                if (msg.what == 1) {
                    Log.i("TDMessageWorker", "flush data of " + msg.obj);
                } else if (msg.what == 2) {
                    Log.i("TDMessageWorker", "pick up old data of " + msg.obj);
                }
            }
        };
    }
}
