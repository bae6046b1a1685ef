/*
 * Checks that the application installs the shared CrashHandler at start-up. It also checks that a
 * crash goes to the log and then exactly once to the handler that was the default before init.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void appStartInstallsTheCrashHandler() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void crashIsLoggedAndHandedOnOnceToTheReplacedHandlerAfterASecondInit() {
        // The default handler is process-wide, so it is saved here and restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn.add(ex);
            }
        });
        try {
            CrashHandler handler = CrashHandler.getInstance();
            // The first init finds the recording handler as the default and keeps it. The second
            // init finds this handler already installed and keeps the recorder, so nothing is
            // passed on twice or back to itself.
            handler.init(RuntimeEnvironment.getApplication());
            handler.init(Robolectric.buildActivity(Activity.class).get());
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashHandler");
            // The newest CrashHandler log entry carries the crash as its throwable.
            assertSame(crash, logs.get(logs.size() - 1).throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
