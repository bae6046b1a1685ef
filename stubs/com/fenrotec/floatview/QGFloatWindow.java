package com.fenrotec.floatview;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in part of the float-ball SDK that its logo and panel share: one view in the
 * WindowManager, added at most once, placed by a point, on the left or the right of the screen.
 */
public class QGFloatWindow {

    protected final WindowManager wm;
    protected final DisplayMetrics metrics;
    protected final View view;
    protected final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean added;

    protected QGFloatWindow(WindowManager wm, DisplayMetrics metrics, View view) {
        this.wm = wm;
        this.metrics = metrics;
        this.view = view;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void addFloatView() {
        if (!added) {
            wm.addView(view, params);
            added = true;
        }
    }

    public void removeFloatView() {
        if (added) {
            wm.removeView(view);
            added = false;
        }
    }

    protected void updateLocation(Point point) {
        params.x = point.x;
        params.y = point.y;
        if (added) {
            wm.updateViewLayout(view, params);
        }
    }

    protected boolean isLeft() {
        return params.x < metrics.widthPixels / 2;
    }
}
