/*
 * Merchant settings; AccountService sends merchantUUID with its login and reset-request calls.
 */
package com.sdk.inplayer.util

class InPlayerSDKConfiguration(val merchantUUID: String, val referrer: String?)
