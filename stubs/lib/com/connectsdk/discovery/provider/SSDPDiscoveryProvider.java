// Stand-in for Connect SDK's SSDPDiscoveryProvider: names the SSDP way of finding devices; the stand-in finds them in memory.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
}
