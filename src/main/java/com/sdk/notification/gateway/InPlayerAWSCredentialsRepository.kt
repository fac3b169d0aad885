package com.sdk.notification.gateway

/** Registered in the graph; the app subscribes to no notifications. */
interface InPlayerAWSCredentialsRepository
