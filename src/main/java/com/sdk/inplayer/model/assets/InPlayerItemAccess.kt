package com.sdk.inplayer.model.assets

/** itemEntity is null when the access check failed. */
data class InPlayerItemAccess(val itemEntity: InPlayerItem? = null)
