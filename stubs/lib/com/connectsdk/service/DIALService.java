// Stand-in for Connect SDK's DIALService: keeps the DIAL app ids registered by the app.
package com.connectsdk.service;

import java.util.LinkedHashSet;
import java.util.Set;

public class DIALService extends DeviceService {
    private static final Set<String> registeredApps = new LinkedHashSet<>();

    public static void registerApp(String appId) {
        registeredApps.add(appId);
    }

    @Override
    public String getServiceName() { return "DIAL"; }
}
