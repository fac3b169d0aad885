package com.zaltevia;

import java.util.HashMap;

public class DefaultPlatform {
    /**
     * Builds a new map on every call, so a caller's changes never reach other callers. Keys are
     * service class names; each value is that service's discovery provider class name.
     */
    public static HashMap<String, String> getDeviceServiceMap() {
        HashMap<String, String> servicesMap = new HashMap<String, String>();
        // Several services share the SSDP provider, but each key holds one provider, so putting a
        // key again replaces its earlier value.
        servicesMap.put("com.zaltevia.service.WebOSTVService", "com.zaltevia.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.NetcastTVService", "com.zaltevia.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.DLNAService", "com.zaltevia.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.DIALService", "com.zaltevia.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.RokuService", "com.zaltevia.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.CastService", "com.zaltevia.discovery.provider.CastDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.AirPlayService", "com.zaltevia.discovery.provider.ZeroconfDiscoveryProvider");
        servicesMap.put("com.zaltevia.service.FireTVService", "com.zaltevia.discovery.provider.FireTVDiscoveryProvider");
        return servicesMap;
    }
}
