// Stand-in for the Kaltura player SDK's KPlayerState: the states the stand-in player reports.
package com.kaltura.playersdk.players;

public enum KPlayerState {
    LOADED, READY, PLAYING, PAUSED, ENDED
}
