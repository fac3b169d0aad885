// Stand-in for Connect SDK's RokuService: the Roku kind of stand-in device.
package com.connectsdk.service;

public class RokuService extends DeviceService {
    @Override
    public String getServiceName() { return "Roku"; }
}
