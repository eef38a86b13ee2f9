/*
 * Holds whether the init sync reported a pending update. parseSyncResult sets the flag from the
 * answer, onSyncFailed clears it, and hasUpdate reads it.
 */
package com.weldeno.module.session;

import com.weldeno.util.Logger;

import org.json.JSONObject;

/**
 * What the init sync answered.
 */
public class SdkSession {
    private static SdkSession instance;
    private boolean update;

    public static synchronized SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public void parseSyncResult(JSONObject syncInfo) {
        // Only update equal to 1 sets the flag; a missing field reads as 0.
        update = syncInfo.optInt("update") == 1;
    }

    public void onSyncFailed() {
        update = false;
        Logger.error("init sync failed");
    }

    public boolean hasUpdate() {
        return update;
    }
}
