// Stand-in for the Kaltura player SDK's playhead listener: the stand-in player's position (ms) while it plays.
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;

public interface KPPlayheadUpdateEventListener {
    void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, long currentTime);
}
