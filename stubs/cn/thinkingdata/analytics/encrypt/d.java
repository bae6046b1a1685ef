package cn.thinkingdata.analytics.encrypt;

import cn.thinkingdata.analytics.TDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ThinkingData's encryption setup: one encryptor per instance name, made once.
 */
public final class d {

    private static final Map<String, d> INSTANCES = new HashMap<String, d>();

    public final TDConfig a;

    private d(TDConfig config) {
        this.a = config;
    }

    public static synchronized d a(String name, TDConfig config) {
        d encryptor = INSTANCES.get(name);
        if (encryptor == null) {
            encryptor = new d(config);
            INSTANCES.put(name, encryptor);
        }
        return encryptor;
    }
}
