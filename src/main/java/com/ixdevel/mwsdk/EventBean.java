/*
 * Holds a game event's name and value, which CHPlatform hands, together with the role, to each
 * data plugin's event method.
 */
package com.ixdevel.mwsdk;

/**
 * A game event handed to the data plugins.
 */
public class EventBean {
    /**
     * Both fields stay null until they are set.
     */
    private String eventName;
    private String eventValue;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
