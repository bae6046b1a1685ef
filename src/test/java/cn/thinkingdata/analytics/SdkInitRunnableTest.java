/*
 * Runs SdkInitRunnable synchronously on analytics SDK instances built from a test config, then
 * reads the instance fields, recorded callbacks and log lines it leaves behind. The first test
 * registers an observer, a route and a plugin beforehand, to record the order in which run
 * notifies them. The second test maps stored flags to a track status. The third checks how much of
 * the token the init log line shows.
 */
package cn.thinkingdata.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.thinkingdata.analytics.utils.plugin.a_2;
import cn.thinkingdata.analytics.utils.plugin.c;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.utils.TDLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkInitRunnableTest {

    private static ThinkingAnalyticsSDK sdk(String token, TDConfig.ModeEnum mode) {
        return new ThinkingAnalyticsSDK(new TDConfig(RuntimeEnvironment.getApplication(), token, "game",
                "https://receiver.example", mode));
    }

    /**
     * Returns the newest matching line, or null when none was logged; taking the last one lets a
     * test that runs several inits check only the latest.
     */
    private static String lastInitLog() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            if (item.msg.contains("initialize success")) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void runSetsUpTheInstanceAndTellsPluginsRoutesAndObservers() throws Exception {
        // DEBUG mode still writes the init line with logging switched off, as the last assertion
        // of this test shows.
        TDLog.setEnableLog(false);
        ThinkingAnalyticsSDK sdk = sdk("abcdef12", TDConfig.ModeEnum.DEBUG);
        sdk.mConfig.mEnableEncrypt = true;
        sdk.mStorageManager.a.put(0, true);
        final List<Object> told = new ArrayList<Object>();
        TDAnalyticsObservable.getInstance().addObserver(new TDAnalyticsObservable.Observer() {
            @Override
            public void onSdkInitCalled(String token) {
                told.add(token);
            }
        });
        TRouter.getInstance().register("/thingkingdata/install/referrer", new TRouter.Route() {
            @Override
            public Object navigation(String action, Map<String, Object> params) {
                told.add(action + " " + params.get("appId") + " " + (params.get("context") != null));
                return null;
            }
        });
        // c.a is reached through the class, so the plugin would stay registered for later tests;
        // the finally block removes it even if run throws.
        c.a.add(new a_2() {
            @Override
            public void a(ThinkingAnalyticsSDK handed) {
                told.add(handed);
            }
        });
        try {
            new SdkInitRunnable(sdk).run();
        } finally {
            c.a.clear();
        }

        assertNotNull(sdk.mAutoTrackEventProperties);
        assertEquals("com.solberen.xy", sdk.mSystemInformation.a.getString("#bundle_id"));
        assertTrue(sdk.mEnableTrackOldData);
        assertFalse(sdk.mMessages.b("abcdef12"));
        assertEquals(ThinkingAnalyticsSDK.TATrackStatus.NORMAL, sdk.mCurrentTrackStatus);
        assertSame(sdk.mConfig, cn.thinkingdata.analytics.encrypt.d.a("game", null).a);
        // Run calls the plugin first, handing it the instance. It then calls the route with action
        // getInstallReferrer, id "game" and a context, and calls the observer with the token last.
        assertEquals(List.of(sdk, "getInstallReferrer game true", "abcdef12"), told);

        // Work that run posted onto this looper executes only once the looper is idled, so the
        // worker's log lines are read after that.
        shadowOf(sdk.mMessages.a.b.getLooper()).idle();
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TDMessageWorker")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("pick up old data of game"));
        assertTrue(logged.contains("flush data of abcdef12"));
        // The log shows only the token's last four characters: ef12 from abcdef12.
        assertTrue(lastInitLog().contains("mode: DEBUG, APP ID ends with: ef12, server url: https://receiver.example"));
    }

    @Test
    public void trackStatusFollowsTheStorageFlagsAndNormalModeLeavesLoggingOff() {
        TDLog.setEnableLog(false);
        // Each row gives flags 7, 0 and 6. Flag 7 set wins with SAVE_ONLY. Otherwise flag 6 set
        // gives PAUSE while flag 0 is clear and STOP while flag 0 is set. With flag 6 clear the
        // status stays NORMAL.
        Boolean[][] flags7And0And6 = {{true, false, true}, {false, false, true}, {false, true, true}, {false, true, false}};
        ThinkingAnalyticsSDK.TATrackStatus[] expected = {ThinkingAnalyticsSDK.TATrackStatus.SAVE_ONLY,
                ThinkingAnalyticsSDK.TATrackStatus.PAUSE, ThinkingAnalyticsSDK.TATrackStatus.STOP,
                ThinkingAnalyticsSDK.TATrackStatus.NORMAL};
        for (int i = 0; i < expected.length; i++) {
            ThinkingAnalyticsSDK sdk = sdk("token" + i, TDConfig.ModeEnum.NORMAL);
            sdk.mStorageManager.a.put(7, flags7And0And6[i][0]);
            sdk.mStorageManager.a.put(0, flags7And0And6[i][1]);
            sdk.mStorageManager.a.put(6, flags7And0And6[i][2]);
            new SdkInitRunnable(sdk).run();
            assertEquals(expected[i], sdk.mCurrentTrackStatus);
            // The value read back for each token follows flag 7 of its row.
            assertEquals(flags7And0And6[i][0], sdk.mMessages.b("token" + i));
        }
        // NORMAL mode with logging off writes no init line at all.
        assertNull(lastInitLog());
    }

    @Test
    public void logKeepsOnlyTheLastFourCharactersOfALongerToken() {
        // A token of four or fewer characters is logged whole: abcde keeps bcde, abcd stays abcd,
        // and an empty token leaves the field empty.
        String[] tokens = {"abcde", "abcd", ""};
        String[] logged = {"bcde", "abcd", ""};
        for (int i = 0; i < tokens.length; i++) {
            new SdkInitRunnable(sdk(tokens[i], TDConfig.ModeEnum.DEBUG)).run();
            assertTrue(lastInitLog().contains("APP ID ends with: " + logged[i] + ", server url"));
        }
    }
}
