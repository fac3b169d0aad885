/*
 * Declares no calls; the graph binds it to an empty object.
 */
package com.sdk.domain.gateway

interface InPlayerPaymentRepository
