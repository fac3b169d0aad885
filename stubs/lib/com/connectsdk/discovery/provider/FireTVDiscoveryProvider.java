// Stand-in for Connect SDK's FireTVDiscoveryProvider: names the Fire TV way of finding devices; the stand-in finds them in memory.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class FireTVDiscoveryProvider implements DiscoveryProvider {
}
