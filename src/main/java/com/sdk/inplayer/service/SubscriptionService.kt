package com.sdk.inplayer.service

/** Registered in the graph; the app makes no subscription calls. */
class SubscriptionService
