package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view group
 * that the game screen shows, and a message call that only logs what the game would receive.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs the target object, its method and the message under the tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity calls the named method on that GameObject with the message; this stub only logs.
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
