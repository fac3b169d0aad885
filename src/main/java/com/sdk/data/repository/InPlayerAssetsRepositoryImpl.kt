/*
 * Passes item access requests straight to the assets remote, with no caching or mapping.
 */
package com.sdk.data.repository

import com.sdk.data.repository.gateway.AssetsRemote
import com.sdk.domain.gateway.InPlayerAssetsRepository

class InPlayerAssetsRepositoryImpl(private val remote: AssetsRemote) : InPlayerAssetsRepository {
    override fun getItemAccess(id: Int, entryId: String) = remote.getItemAccess(id, entryId)
}
