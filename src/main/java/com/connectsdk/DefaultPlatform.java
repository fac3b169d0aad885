/*
 * Builds a lookup from fully qualified device-service class names to the fully qualified class
 * name of the discovery provider paired with each, as plain strings.
 */
package com.connectsdk;

import java.util.HashMap;

public class DefaultPlatform {
    public static HashMap<String, String> getDeviceServiceMap() {
        // A new map is built on every call, so a caller can add or remove entries without changing
        // what later calls return.
        HashMap<String, String> servicesMap = new HashMap<String, String>();
        // Several services map to the same SSDP provider value; only the keys must be distinct,
        // since a repeated key would overwrite the earlier pairing.
        servicesMap.put("com.connectsdk.service.WebOSTVService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.NetcastTVService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.DLNAService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.DIALService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.RokuService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        // The remaining services each pair with a different provider.
        servicesMap.put("com.connectsdk.service.CastService", "com.connectsdk.discovery.provider.CastDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.AirPlayService", "com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider");
        servicesMap.put("com.connectsdk.service.FireTVService", "com.connectsdk.discovery.provider.FireTVDiscoveryProvider");
        return servicesMap;
    }
}
