/*
 * Drives a real 100 ms alpha animation by hand to check that AnimationEndListener acts only when
 * the animation ends. At that point it clears the host's pending animation and sets the host
 * bounds to the rectangle it was built with. It also reports the tracked view's name, an event and
 * its own name through the tracker.
 */
package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationEndListenerTest {

    @Test
    public void endedAnimationClearsThePendingOneAppliesTheBoundsAndReports() {
        final List<String> reports = new ArrayList<String>();
        v host = new v(new TrackedView() {
            @Override
            public String getName() {
                return "card";
            }
        }, new AnimationTracker() {
            @Override
            public void a(String viewName, j0 event, String eventName) {
                reports.add(viewName + " " + event + " " + eventName);
            }
        });
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(100);
        animation.setAnimationListener(new AnimationEndListener(host, 1, 2, 30, 40, "slideIn"));
        // The pending animation is set to this one so that the end can be seen clearing it.
        host.pendingAnimation = animation;

        // With the start fixed at 0, the times passed to getTransformation read as elapsed
        // milliseconds: 50 is midway and 100 is the end.
        animation.setStartTime(0);
        animation.getTransformation(50, new Transformation());
        assertSame(animation, host.pendingAnimation);
        // Midway nothing has happened yet: the pending animation is kept, the bounds are still
        // empty and nothing is reported.
        assertTrue(host.bounds.isEmpty() && reports.isEmpty());

        animation.getTransformation(100, new Transformation());
        assertNull(host.pendingAnimation);
        assertEquals(new Rect(1, 2, 30, 40), host.bounds);
        // The event value prints as AnimateToFinished, between the view name and the listener's
        // name.
        assertEquals(List.of("card AnimateToFinished slideIn"), reports);
    }
}
