// Stand-in for Connect SDK's DeviceService: the kind of TV service a stand-in device offers.
package com.connectsdk.service;

public abstract class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    /** The name a discovered device of this service is shown with. */
    public abstract String getServiceName();
}
