// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), which no registry serves; written for this project.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values of a statistics record. */
public class StatisContent {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
