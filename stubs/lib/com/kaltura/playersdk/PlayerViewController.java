// Stand-in for the Kaltura player SDK's PlayerViewController: a plain view that builds its stream URL from the config and reports LOADED/READY/ENDED.
package com.kaltura.playersdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.kaltura.playersdk.events.KPError;
import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.players.KMediaControl;
import com.kaltura.playersdk.players.KPlayerState;

public class PlayerViewController extends View {
    private static final long PLAYHEAD_PERIOD_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final KMediaControl mediaControl = new KMediaControl(this::onPlayingChanged);
    private Activity activity;
    private KPPlayerConfig config;
    private String videoUrl;
    private boolean fullScreen;
    private boolean resumeOnReturn;

    private KPStateChangedEventListener stateListener;
    private KPPlayheadUpdateEventListener playheadListener;
    private KPFullScreenToggledEventListener fullScreenListener;
    private KPErrorEventListener errorListener;

    private final Runnable playheadTick = new Runnable() {
        @Override
        public void run() {
            if (playheadListener != null) playheadListener.onKPlayerPlayheadUpdate(PlayerViewController.this, mediaControl.getCurrentPosition());
            mainHandler.postDelayed(this, PLAYHEAD_PERIOD_MS);
        }
    };

    public PlayerViewController(Context context) {
        this(context, null);
    }

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // A tap on the view is the player's fullscreen button, when the fullScreenBtn.plugin flashvar turns it on
        setOnClickListener(v -> {
            if (fullScreenListener != null && config != null && "true".equals(config.getConfigs().get("fullScreenBtn.plugin"))) {
                fullScreenListener.onKPlayerFullScreenToggled(this, !fullScreen);
            }
        });
    }

    public void loadPlayerIntoActivity(Activity activity) {
        // Only the activity is kept here; nothing is loaded into it. The Kaltura SDK loads its
        // player into the activity at this call.
        this.activity = activity;
    }

    /** Builds the stream URL, then reports LOADED and READY (posted, on the main thread), or an error when the config lacks a part. */
    public void initWithConfiguration(KPPlayerConfig configuration) {
        config = configuration;
        if (isEmpty(config.getServerUrl()) || isEmpty(config.getPartnerId()) || isEmpty(config.getEntryId())) {
            videoUrl = null;
            mainHandler.post(() -> {
                if (errorListener != null) errorListener.onKPlayerError(this, new KPError("Server URL, partner id and entry id are required"));
            });
            return;
        }
        videoUrl = buildVideoUrl(config);
        mainHandler.post(() -> report(KPlayerState.LOADED));
        mainHandler.post(() -> report(KPlayerState.READY));
    }

    private static String buildVideoUrl(KPPlayerConfig c) {
        String server = c.getServerUrl().replaceAll("/+$", "");
        StringBuilder url = new StringBuilder(server)
                .append("/p/").append(Uri.encode(c.getPartnerId()))
                .append("/playManifest/entryId/").append(Uri.encode(c.getEntryId()));
        if (!isEmpty(c.getUiConfId())) url.append("/uiConfId/").append(Uri.encode(c.getUiConfId()));
        url.append("/format/applehttp/protocol/").append(server.startsWith("https") ? "https" : "http").append("/a.m3u8");
        if (!isEmpty(c.getKS())) url.append("?ks=").append(Uri.encode(c.getKS()));
        return url.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public KPPlayerConfig getConfig() { return config; }

    public String getVideoUrl() { return videoUrl; }

    public KMediaControl getMediaControl() { return mediaControl; }

    public void setOnKPStateChangedEventListener(KPStateChangedEventListener listener) { stateListener = listener; }

    public void setOnKPPlayheadUpdateEventListener(KPPlayheadUpdateEventListener listener) { playheadListener = listener; }

    public void setOnKPFullScreenToggledEventListener(KPFullScreenToggledEventListener listener) { fullScreenListener = listener; }

    public void setOnKPErrorEventListener(KPErrorEventListener listener) { errorListener = listener; }

    /** Notifications the player understands: onOpenFullScreen, onCloseFullScreen, doPlay, doPause. */
    public void sendNotification(String name, String params) {
        // Only these four names change anything here, and params is ignored. The Kaltura player
        // passes any notification, with its params, on to the player it hosts.
        if ("onOpenFullScreen".equals(name)) fullScreen = true;
        else if ("onCloseFullScreen".equals(name)) fullScreen = false;
        else if ("doPlay".equals(name)) mediaControl.start();
        else if ("doPause".equals(name)) mediaControl.pause();
    }

    public boolean isFullScreen() { return fullScreen; }

    /** The stand-in's media has no length of its own: this is the moment it reaches its end. Playback stops and ENDED is reported. */
    public void endPlayback() {
        mediaControl.pause();
        report(KPlayerState.ENDED);
    }

    public void releaseAndSavePosition(boolean shouldResumeState) {
        resumeOnReturn = mediaControl.isPlaying();
        mediaControl.pause();
    }

    public void resumePlayer() {
        if (resumeOnReturn) mediaControl.start();
        resumeOnReturn = false;
    }

    public void removePlayer() {
        mediaControl.pause();
        mainHandler.removeCallbacksAndMessages(null);
        stateListener = null;
        playheadListener = null;
        fullScreenListener = null;
        errorListener = null;
    }

    private void onPlayingChanged(boolean playing) {
        mainHandler.removeCallbacks(playheadTick);
        if (playing) mainHandler.postDelayed(playheadTick, PLAYHEAD_PERIOD_MS);
        report(playing ? KPlayerState.PLAYING : KPlayerState.PAUSED);
    }

    private void report(KPlayerState state) {
        if (stateListener != null) stateListener.onKPlayerStateChanged(this, state);
    }
}
