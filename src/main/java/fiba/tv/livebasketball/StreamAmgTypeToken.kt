package fiba.tv.livebasketball

import com.google.gson.reflect.TypeToken
import com.sdk.inplayer.model.assets.InPlayerItem

/**
 * Gson type token for a StreamAMG asset.
 */
class StreamAmgTypeToken : TypeToken<InPlayerItem.InPlayerAsset.StreamAMG>()
