/*
 * Gson targets for the service's answers; Gson fills fields by their SerializedName keys, and an
 * absent key leaves an object field null.
 */
package com.sdk.data.remote.model

import com.google.gson.annotations.SerializedName

// The service's JSON answers.

class AuthorizationResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?
)

/**
 * AccountRemoteImpl turns a null message into an empty string.
 */
class MessageResponse(@SerializedName("message") val message: String?)

/** Errors come as {"code": 401, "errors": {"401": "..."}}, or with a single message. */
class ErrorResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("errors") val errors: Map<String, String>?
)

class ItemAccessResponse(@SerializedName("item") val item: ItemResponse?)

/**
 * content is a string; for stream_amg items AssetsRemoteImpl parses it again as JSON.
 */
class ItemResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("item_type") val itemType: ItemTypeResponse?,
    @SerializedName("content") val content: String?
)

/**
 * name is compared with "stream_amg" to pick the asset type.
 */
class ItemTypeResponse(@SerializedName("name") val name: String?)
