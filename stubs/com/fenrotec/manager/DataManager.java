package com.fenrotec.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the float-ball SDK's data manager: a plain keyed store.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final Map<String, Object> data = new HashMap<String, Object>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }
}
