// Stand-in for Connect SDK's MediaControl: plays and seeks the media on the stand-in TV, which records it.
package com.connectsdk.service.capability;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public class MediaControl {
    private final ConnectableDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaControl(ConnectableDevice device) {
        this.device = device;
    }

    public void play(ResponseListener<Object> listener) {
        answer(listener, () -> device.setMediaPlaying(true));
    }

    public void seek(long position, ResponseListener<Object> listener) {
        answer(listener, () -> device.setMediaPosition(position));
    }

    // A command reaches the TV only while it is connected and has media loaded
    private void answer(ResponseListener<Object> listener, Runnable command) {
        mainHandler.post(() -> {
            if (!device.isConnected() || device.getPlayingMedia() == null) {
                if (listener != null) listener.onError(new ServiceCommandError("No media playing"));
                return;
            }
            command.run();
            if (listener != null) listener.onSuccess(null);
        });
    }
}
