/*
 * Stand-in for the Insider SDK's custom event: it gathers its parameters and logs them on build.
 */
package com.useinsider.insider;

import android.util.Log;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderEvent {
    private final String name;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    InsiderEvent(String name) {
        this.name = name;
    }

    public void addParameterWithString(String key, String value) {
        parameters.put(key, value);
    }

    public void addParameterWithDouble(String key, double value) {
        parameters.put(key, value);
    }

    public void addParameterWithDate(String key, Date value) {
        parameters.put(key, value);
    }

    public void addParameterWithInt(String key, int value) {
        parameters.put(key, value);
    }

    /**
     * The array is stored as one joined text such as "[a, b]", whereas the real SDK sends an array
     * value.
     */
    public void addParameterWithArray(String key, String[] value) {
        parameters.put(key, Arrays.toString(value));
    }

    public void addParameterWithBoolean(String key, boolean value) {
        parameters.put(key, value);
    }

    public void build() {
        Log.d(Insider.TAG, "event " + name + " : " + parameters);
    }
}
