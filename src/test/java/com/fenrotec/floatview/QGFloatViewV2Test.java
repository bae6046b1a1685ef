/*
 * Builds a QGFloatViewV2 on a started Activity and inspects the windows it adds, read through the
 * WindowManager shadow: an ImageView logo and a LinearLayout panel. The helpers find those windows
 * by type, tap or drag the logo, and advance the main looper so the panel's show and hide
 * animations finish. The tests follow how a tap and a drag change meaning while the panel is
 * hidden, animating or open.
 */
package com.fenrotec.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QGFloatViewV2Test {

    private Activity activity;
    private ShadowWindowManagerImpl windows;
    private QGFloatViewV2 floatView;

    @Before
    public void createOnAnActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        windows = Shadow.extract(activity.getWindowManager());
        floatView = new QGFloatViewV2(activity);
    }

    /**
     * Filtering by type keeps the two windows apart, and each list comes back empty once the float
     * view's windows are removed.
     */
    private <T extends View> List<T> windowsOf(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    private ImageView logo() {
        return windowsOf(ImageView.class).get(0);
    }

    private LinearLayout panel() {
        return windowsOf(LinearLayout.class).get(0);
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the logo: true when it opened the user centre. */
    private boolean tapOpensUserCentre() {
        // Compares the latest alert dialog before and after the click, so an older dialog never
        // counts. A new dialog must be the user-centre dialog, and it is dismissed so the next
        // check starts clean.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        logo().performClick();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        if (after == before) {
            return false;
        }
        assertEquals("用户中心", shadowOf(after).getTitle().toString());
        after.dismiss();
        return true;
    }

    /** A drag on the logo: true when it moved the logo. */
    private boolean dragMovesLogo() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo().getLayoutParams();
        int y = params.y;
        // Sends a single ACTION_MOVE 50 px below the logo's current y; the logo moved only if the
        // y of its layout params changed.
        logo().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y + 50, 0));
        return params.y != y;
    }

    @Test
    public void floatBallShowsHidesAndKeepsItsContent() {
        assertEquals(1, windowsOf(ImageView.class).size());
        assertEquals(1, windowsOf(LinearLayout.class).size());
        // This is 40 dp converted to pixels for the test display's density.
        int logoSize = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        assertEquals(logoSize, logo().getLayoutParams().width);
        assertEquals(View.GONE, panel().getVisibility());

        final List<View> clicked = new ArrayList<View>();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        };
        // addContent returns the float view itself so calls chain, and each content view joins the
        // panel under the id given.
        assertSame(floatView, floatView.addContent(11, listener).addContent(12, listener));
        panel().findViewById(12).performClick();
        assertEquals(12, clicked.get(0).getId());
        assertEquals(2, panel().getChildCount());

        floatView.setAnimDuration(500);
        floatView.showFloatView(true);
        // Showing a second time adds no windows, so the count stays at two.
        floatView.showFloatView(true);
        assertEquals(2, windowsOf(ImageView.class).size() + windowsOf(LinearLayout.class).size());
        assertEquals(View.VISIBLE, panel().getVisibility());
        // With a 500 ms duration the animation is still running at 499 ms, so a tap does nothing.
        // One more millisecond ends it, the next tap starts the hide, and the hide is done 500 ms
        // later.
        idleFor(499);
        assertFalse(tapOpensUserCentre());
        idleFor(1);
        logo().performClick();
        idleFor(500);
        assertEquals(View.GONE, panel().getVisibility());

        floatView.hideFloatView();
        assertTrue(windowsOf(ImageView.class).isEmpty());
        assertTrue(windowsOf(LinearLayout.class).isEmpty());
    }

    @Test
    public void tapAndDragFollowThePanelState() {
        // hidden panel: a tap opens the user centre, a drag moves the logo
        assertTrue(tapOpensUserCentre());
        assertTrue(dragMovesLogo());

        // animating: neither a tap nor a drag does anything
        floatView.showFloatView(true);
        assertFalse(tapOpensUserCentre());
        assertFalse(dragMovesLogo());

        // open panel: a drag does nothing, a tap hides the panel
        idleFor(300);
        // 300 ms is enough here for the show animation to end, so the panel is now open.
        assertFalse(dragMovesLogo());
        assertFalse(tapOpensUserCentre());
        // The tap above started the hide. Once it finishes the panel is GONE and the hidden-panel
        // behaviour returns.
        idleFor(300);
        assertEquals(View.GONE, panel().getVisibility());
        assertTrue(dragMovesLogo());
        assertTrue(tapOpensUserCentre());
    }
}
