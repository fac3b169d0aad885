// Stand-in for Connect SDK's DiscoveryProvider: the way a kind of stand-in device is found.
package com.connectsdk.discovery;

public interface DiscoveryProvider {
}
