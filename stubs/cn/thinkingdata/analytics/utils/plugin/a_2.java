package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * Stand-in for a ThinkingData plugin: handed each instance as it starts.
 */
public interface a_2 {

    void a(ThinkingAnalyticsSDK sdk);
}
