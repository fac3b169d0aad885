// Stand-in for Connect SDK's FireTVService: the Fire TV kind of stand-in device.
package com.connectsdk.service;

public class FireTVService extends DeviceService {
    @Override
    public String getServiceName() { return "Fire TV"; }
}
