package fiba.tv.livebasketball

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback

/**
 * Result of playing a video in Chromecast
 */
object PlayCastResultCallback: ResultCallback<RemoteMediaClient.MediaChannelResult> {

    /**
     * Called with the result of the play request; the result is ignored
     * @param result the result of the request
     */
    override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
    }
}
