// Stand-in for Connect SDK's PlaylistControl: a type only; the stand-in devices have no playlist.
package com.connectsdk.service.capability;

public class PlaylistControl {
}
