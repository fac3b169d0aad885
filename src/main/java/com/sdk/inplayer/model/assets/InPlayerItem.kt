package com.sdk.inplayer.model.assets

import com.google.gson.annotations.SerializedName

data class InPlayerItem(val content: InPlayerAsset?) {

    /** The protected content of an item: a StreamAMG token, or the raw content of any other item type. */
    sealed class InPlayerAsset {
        data class StreamAMG(@SerializedName("token") val token: String) : InPlayerAsset()

        data class UnkownType(val value: String) : InPlayerAsset()
    }
}
