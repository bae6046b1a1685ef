package a;

import android.graphics.Rect;
import android.view.animation.Animation;

/**
 * Stand-in host of an animated view in package a: its view, the tracker it reports to, its
 * bounds and the animation it waits on.
 */
public class v {

    public final TrackedView view;
    public final AnimationTracker tracker;
    public final Rect bounds = new Rect();
    public Animation pendingAnimation;

    public v(TrackedView view, AnimationTracker tracker) {
        this.view = view;
        this.tracker = tracker;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }
}
