package com.weldeno.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's callbacks, by name, for the code that answers them later.
 */
public class CallbackRegistry {
    private static CallbackRegistry instance;
    private final Map<String, Object> callbacks = new HashMap<>();

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void put(String name, Object callback) {
        callbacks.put(name, callback);
    }

    public Object get(String name) {
        return callbacks.get(name);
    }
}
