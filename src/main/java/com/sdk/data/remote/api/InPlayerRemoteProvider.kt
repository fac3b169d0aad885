/*
 * Sends the item access request through a client whose first interceptor adds the stored bearer
 * token and whose second renews it after a 401.
 */
package com.sdk.data.remote.api

import com.sdk.data.remote.model.ItemAccessResponse
import com.sdk.data.remote.refresh_token.RefreshTokenInterceptor
import com.sdk.data.repository.gateway.UserLocalAuthenticator
import okhttp3.OkHttpClient
import java.net.URLEncoder

/** Sends every call with the saved access token; the interceptor renews a token the service refuses. */
class InPlayerRemoteProvider(
    baseUrl: String,
    isDebug: Boolean,
    refreshTokenInterceptor: RefreshTokenInterceptor,
    authenticator: UserLocalAuthenticator
) : InPlayerRemoteServiceAPI {
    private val http = InPlayerHttp(baseUrl, isDebug, OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = authenticator.accessToken()
            // The token is read from storage on each request, so a token saved by login or a
            // refresh applies without rebuilding the client; with none saved, no Authorization
            // header is sent.
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }
        .addInterceptor(refreshTokenInterceptor)
        .build())

    /**
     * entryId is URL-encoded as a query value, e.g. "a b&c" becomes "a+b%26c".
     */
    override fun getItemAccess(id: Int, entryId: String) = http.send(
        "GET", "items/$id/access?entry_id=" + URLEncoder.encode(entryId, "UTF-8"), null, ItemAccessResponse::class.java
    )
}
