// Stand-in for Connect SDK's LaunchSession: the handle of media launched on a stand-in device.
package com.connectsdk.service.sessions;

public class LaunchSession {
}
