package com.sdk.data.remote.refresh_token

import com.sdk.data.repository.gateway.UserLocalAuthenticator
import com.sdk.inplayer.model.error.InPlayerException
import okhttp3.Interceptor
import okhttp3.Response

/** On a 401, renews the tokens once with the saved refresh token and repeats the call. */
class RefreshTokenInterceptor(
    private val merchantUUID: String,
    private val authenticator: UserLocalAuthenticator,
    private val refreshApi: InPlayerRemoteRefreshServiceAPI
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val refreshToken = authenticator.refreshToken()
        if (response.code != 401 || refreshToken == null) return response
        // A refused refresh leaves the first 401 as the answer.
        val tokens = try {
            refreshApi.refresh(refreshToken, merchantUUID)
        } catch (e: InPlayerException) {
            return response
        }
        response.close()
        authenticator.saveTokens(tokens.accessToken, tokens.refreshToken)
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${tokens.accessToken}").build())
    }
}
