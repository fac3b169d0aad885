/*
 * Declares the blocking item access lookup that GetItemAccessUseCase runs on io.
 */
package com.sdk.domain.gateway

import com.sdk.inplayer.model.assets.InPlayerItemAccess

interface InPlayerAssetsRepository {
    fun getItemAccess(id: Int, entryId: String): InPlayerItemAccess
}
