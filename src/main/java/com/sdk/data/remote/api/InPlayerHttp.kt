/*
 * Performs one blocking HTTP exchange per send call. The result is either an object of the
 * requested class parsed by Gson or an InPlayerException; each provider builds its own instance
 * over its own client.
 */
package com.sdk.data.remote.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sdk.data.remote.model.ErrorResponse
import com.sdk.inplayer.model.error.InPlayerException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Sends the service's form-encoded requests and reads its JSON answers. A refused call throws
 * InPlayerException with the HTTP status and the messages of the service's error body.
 */
internal class InPlayerHttp(private val baseUrl: String, private val isDebug: Boolean, private val client: OkHttpClient = OkHttpClient()) {
    private val gson = Gson()

    fun <T> send(method: String, path: String, form: Map<String, String>?, type: Class<T>): T {
        // A null form sends no body, as GET needs; OkHttp refuses a null body for POST or PUT.
        val body = form?.let { FormBody.Builder().apply { it.forEach { (key, value) -> add(key, value) } }.build() }
        // path is appended with no separator, so baseUrl must end in a slash, which initialize
        // ensures.
        val request = Request.Builder().url(baseUrl + path).method(method, body).build()
        if (isDebug) Log.d("InPlayer", "$method ${request.url}")
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (response.isSuccessful) return gson.fromJson(text, type)
                // Example: a 401 with body {"errors":{"401":"Invalid token"}} throws code 401 with
                // ["Invalid token"]; a body without usable messages gives ["HTTP 401"].
                throw InPlayerException(response.code, errorsOf(text).ifEmpty { listOf("HTTP ${response.code}") })
            }
        } catch (e: IOException) {
            // Code 0 marks a transport failure, which has no HTTP status.
            throw InPlayerException(0, listOf(e.message ?: "Network error"))
        }
    }

    private fun errorsOf(text: String): List<String> {
        val error = try {
            gson.fromJson(text, ErrorResponse::class.java)
        } catch (e: JsonParseException) {
            null
        }
        // Values of errors win; message is used only when errors is null or empty, and both
        // missing gives an empty list.
        return error?.errors?.values?.toList().orEmpty().ifEmpty { listOfNotNull(error?.message) }
    }
}
