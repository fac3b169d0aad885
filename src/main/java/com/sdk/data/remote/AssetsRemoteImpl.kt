/*
 * Turns the service's item access answer into the SDK's InPlayerItemAccess, picking the asset's
 * shape from the item type's name.
 */
package com.sdk.data.remote

import com.google.gson.Gson
import com.sdk.data.remote.api.InPlayerRemotePublicServiceAPI
import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.repository.gateway.AssetsRemote
import com.sdk.inplayer.model.assets.InPlayerItem
import com.sdk.inplayer.model.assets.InPlayerItemAccess

class AssetsRemoteImpl(
    private val api: InPlayerRemoteServiceAPI,
    private val publicApi: InPlayerRemotePublicServiceAPI
) : AssetsRemote {

    /** A stream_amg item's content is JSON holding the token; any other type's content is passed on as it is. */
    override fun getItemAccess(id: Int, entryId: String): InPlayerItemAccess {
        // An answer without an item yields an access whose itemEntity is null.
        val item = api.getItemAccess(id, entryId).item ?: return InPlayerItemAccess()
        // An item without content still yields an InPlayerItem, but with null content.
        val content = item.content ?: return InPlayerItemAccess(InPlayerItem(null))
        // The match is exact and case-sensitive, so "STREAM_AMG" or a null type falls to
        // UnkownType.
        val asset = if (item.itemType?.name == STREAM_AMG) {
            // Parses the content string a second time; content that is not valid JSON throws
            // Gson's JsonSyntaxException to the caller.
            Gson().fromJson(content, InPlayerItem.InPlayerAsset.StreamAMG::class.java)
        } else {
            InPlayerItem.InPlayerAsset.UnkownType(content)
        }
        return InPlayerItemAccess(InPlayerItem(asset))
    }

    private companion object {
        const val STREAM_AMG = "stream_amg"
    }
}
