package com.sdk.data.remote.api

import com.sdk.data.remote.model.ItemAccessResponse

/** The calls made with the session's access token. */
interface InPlayerRemoteServiceAPI {
    fun getItemAccess(id: Int, entryId: String): ItemAccessResponse
}
