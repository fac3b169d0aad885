// Stand-in for the Kaltura player SDK's state listener: told, on the main thread, of the stand-in player's states.
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.players.KPlayerState;

public interface KPStateChangedEventListener {
    void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState state);
}
