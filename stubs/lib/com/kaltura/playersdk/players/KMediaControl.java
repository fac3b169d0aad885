// Stand-in for the Kaltura player SDK's media control: start/pause of the stand-in player, its position following the clock while it plays.
package com.kaltura.playersdk.players;

import android.os.SystemClock;

public class KMediaControl {
    /** Told when playback starts or pauses. */
    public interface StateListener {
        void onPlayingChanged(boolean playing);
    }

    private final StateListener listener;
    private boolean playing;
    private long position;
    private long startedAt;

    public KMediaControl(StateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        listener.onPlayingChanged(true);
    }

    public void pause() {
        if (!playing) return;
        position += SystemClock.uptimeMillis() - startedAt;
        playing = false;
        listener.onPlayingChanged(false);
    }

    public boolean isPlaying() { return playing; }

    /** Milliseconds played. */
    public int getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return (int) Math.min(now, Integer.MAX_VALUE);
    }
}
