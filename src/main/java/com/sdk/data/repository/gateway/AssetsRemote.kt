/*
 * Declares the item access call, already mapped to the SDK model.
 */
package com.sdk.data.repository.gateway

import com.sdk.inplayer.model.assets.InPlayerItemAccess

interface AssetsRemote {
    fun getItemAccess(id: Int, entryId: String): InPlayerItemAccess
}
