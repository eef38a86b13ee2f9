package com.ixdevel.mwsdk.internal;

/**
 * One plugin entry of the plugin config: its type and class name.
 */
public class PluginInfo {

    private int type;
    private String name;

    public PluginInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
