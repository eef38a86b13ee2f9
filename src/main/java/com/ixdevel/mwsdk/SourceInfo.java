/*
 * A plain holder for three values; any field that is not set reads as 0.
 */
package com.ixdevel.mwsdk;

/**
 * Read from assets/IxdeVelSDK/SourceInfo.xml at app start.
 */
public class SourceInfo {
    private int userId;
    private int sourceId;
    /**
     * Held as a float rather than an int.
     */
    private float version;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
