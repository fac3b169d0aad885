// Stand-in for the Kaltura player SDK's error listener: told when the stand-in player cannot play its configuration.
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;

public interface KPErrorEventListener {
    void onKPlayerError(PlayerViewController playerViewController, KPError error);
}
