package com.sdk.data.remote

import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.repository.gateway.NotificationsRemote

/** Registered in the graph; the app makes no notification calls. */
class NotificationsRemoteImpl(private val isDebug: Boolean, private val api: InPlayerRemoteServiceAPI) : NotificationsRemote
