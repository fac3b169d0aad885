/*
 * Carries only the access token; the refresh token stays in local storage.
 */
package com.sdk.inplayer.model.account

import com.google.gson.annotations.SerializedName

data class InPlayerAuthorizationModel(
    @SerializedName("accessToken") val accessToken: String
)
