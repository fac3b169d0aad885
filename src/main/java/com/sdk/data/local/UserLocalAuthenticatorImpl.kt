package com.sdk.data.local

import android.content.Context
import com.sdk.data.repository.gateway.UserLocalAuthenticator

/**
 * Keeps the tokens in shared preferences rather than in fields: the graph builds a new
 * authenticator per request, and the one the client holds must read what login saved.
 */
class UserLocalAuthenticatorImpl(context: Context) : UserLocalAuthenticator {
    private val preferences = context.getSharedPreferences("inplayer_auth", Context.MODE_PRIVATE)

    override fun saveTokens(accessToken: String, refreshToken: String?) =
        preferences.edit().putString(ACCESS_TOKEN, accessToken).putString(REFRESH_TOKEN, refreshToken).apply()

    override fun accessToken(): String? = preferences.getString(ACCESS_TOKEN, null)

    override fun refreshToken(): String? = preferences.getString(REFRESH_TOKEN, null)

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
    }
}
