// Stand-in for the Kaltura player SDK's error: the message of a stand-in player error.
package com.kaltura.playersdk.events;

public class KPError {
    private final String errorMsg;

    public KPError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() { return errorMsg; }
}
