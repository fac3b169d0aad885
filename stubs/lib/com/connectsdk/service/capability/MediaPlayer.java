// Stand-in for Connect SDK's MediaPlayer capability: tells the stand-in TV which media to play and answers with its controls.
package com.connectsdk.service.capability;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

public class MediaPlayer {
    private final ConnectableDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaPlayer(ConnectableDevice device) {
        this.device = device;
    }

    /**
     * shouldLoop is ignored here. Connect SDK loops the media when it is true.
     */
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        mainHandler.post(() -> {
            if (!device.isConnected()) {
                if (listener != null) listener.onError(new ServiceCommandError("Device not connected"));
                return;
            }
            device.setPlayingMedia(mediaInfo);
            MediaLaunchObject launched = new MediaLaunchObject(new LaunchSession(), new MediaControl(device), null);
            if (listener != null) listener.onSuccess(launched);
        });
    }

    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        device.setPlayingMedia(null);
        if (listener != null) mainHandler.post(() -> listener.onSuccess(null));
    }

    public interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    public static class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;
        public PlaylistControl playlistControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl, PlaylistControl playlistControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
            this.playlistControl = playlistControl;
        }
    }
}
