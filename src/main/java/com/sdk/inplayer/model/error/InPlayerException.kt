package com.sdk.inplayer.model.error

/**
 * errorCode is the HTTP status (0 when the server could not be reached); errorsList always holds
 * at least one message, as callers show its first entry.
 */
class InPlayerException(val errorCode: Int, val errorsList: List<String>) : Exception(errorsList.joinToString())
