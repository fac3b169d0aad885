// Stand-in for Connect SDK's ConnectableDevice: a pretend TV that connects (after PIN pairing when asked) and keeps the media it plays.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ConnectableDevice {
    private final DiscoveryManager manager;
    private final DeviceService service;
    private final String friendlyName;
    private final String ipAddress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();
    private final MediaPlayer mediaPlayer = new MediaPlayer(this);
    private DeviceService.PairingType pairingType = DeviceService.PairingType.NONE;
    private boolean connected;
    private String pairingCode;

    // What the TV screen is playing
    private MediaInfo playingMedia;
    private boolean mediaPlaying;
    private long mediaPosition;

    public ConnectableDevice(DiscoveryManager manager, DeviceService service, String friendlyName, String ipAddress) {
        this.manager = manager;
        this.service = service;
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
    }

    public String getId() { return service.getServiceName() + "@" + ipAddress; }
    public String getFriendlyName() { return friendlyName; }
    public String getIpAddress() { return ipAddress; }

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    /** Ready at once, or, with pairing on and a PIN type set, first shows a code on the "TV" and asks for it. */
    public void connect() {
        final List<ConnectableDeviceListener> snapshot = new ArrayList<>(listeners);
        // Unlike Connect SDK, which opens a network connection to the device's services, this stub
        // makes no network call and answers on a later main-looper pass from its own state.
        mainHandler.post(() -> {
            if (connected) {
                for (ConnectableDeviceListener l : snapshot) l.onDeviceReady(this);
                return;
            }
            boolean pin = pairingType == DeviceService.PairingType.PIN_CODE || pairingType == DeviceService.PairingType.MIXED;
            if (pin && manager.getPairingLevel() == DiscoveryManager.PairingLevel.ON) {
                // The stub makes up the PIN itself and exposes it through getPairingCode, whereas
                // a real TV shows its own code on its screen.
                pairingCode = String.format(Locale.ROOT, "%04d", new Random().nextInt(10000));
                for (ConnectableDeviceListener l : snapshot) l.onPairingRequired(this, service, pairingType);
            } else {
                connected = true;
                for (ConnectableDeviceListener l : snapshot) l.onDeviceReady(this);
            }
        });
    }

    /** The code this pretend TV shows on its screen while pairing (null when not pairing). */
    public String getPairingCode() { return pairingCode; }

    public void sendPairingKey(String key) {
        final List<ConnectableDeviceListener> snapshot = new ArrayList<>(listeners);
        mainHandler.post(() -> {
            if (pairingCode != null && pairingCode.equals(key)) {
                pairingCode = null;
                connected = true;
                for (ConnectableDeviceListener l : snapshot) l.onDeviceReady(this);
            } else {
                pairingCode = null;
                ServiceCommandError error = new ServiceCommandError("Wrong pairing code");
                for (ConnectableDeviceListener l : snapshot) l.onConnectionFailed(this, error);
            }
        });
    }

    public void disconnect() {
        boolean wasOpen = connected || pairingCode != null;
        connected = false;
        pairingCode = null;
        if (!wasOpen) return;
        final List<ConnectableDeviceListener> snapshot = new ArrayList<>(listeners);
        mainHandler.post(() -> {
            for (ConnectableDeviceListener l : snapshot) l.onDeviceDisconnected(this);
        });
    }

    public boolean isConnected() { return connected; }

    public <T> T getCapability(Class<T> controllerClass) {
        return controllerClass.isInstance(mediaPlayer) ? controllerClass.cast(mediaPlayer) : null;
    }

    public MediaPlayer getMediaPlayer() { return mediaPlayer; }

    /** The media the TV plays (null when none). */
    public MediaInfo getPlayingMedia() { return playingMedia; }
    public boolean isMediaPlaying() { return mediaPlaying; }
    /** The last position (ms) the TV was told to seek to. */
    public long getMediaPosition() { return mediaPosition; }

    // Used by the media player and media control of this device
    public void setPlayingMedia(MediaInfo media) {
        playingMedia = media;
        mediaPlaying = false;
        mediaPosition = 0;
    }

    public void setMediaPlaying(boolean playing) { mediaPlaying = playing; }

    public void setMediaPosition(long position) { mediaPosition = position; }
}
