package com.sdk.data.repository.gateway

// Registered in the graph; the app makes no notification, payment or subscription calls.

interface NotificationsRemote

interface PaymentsRemote

interface SubscriptionRemote
