package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import java.util.ArrayList;

/**
 * Stand-in for ThinkingData's plugin registry: the registered plugins, and handing one an
 * instance.
 */
public final class c {

    public static final ArrayList<a_2> a = new ArrayList<a_2>();

    public static void a(a_2 plugin, ThinkingAnalyticsSDK sdk) {
        plugin.a(sdk);
    }
}
