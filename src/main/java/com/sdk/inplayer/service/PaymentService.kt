package com.sdk.inplayer.service

/** Registered in the graph; the app makes no payment calls. */
class PaymentService
