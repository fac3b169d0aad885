package com.sdk

import com.google.gson.JsonParseException
import com.sdk.notification.model.notification.InPlayerAccountErasedNotificationEntity
import com.sdk.notification.model.notification.InPlayerAccountLogoutNotificationEntity
import com.sdk.notification.modelparser.InPlayerNotificationParser
import com.zaltevia.DefaultPlatform
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J28: the SDK's public calls: the notification parser and the casting platform's service map.
@RunWith(RobolectricTestRunner::class)
class SdkPublicCallsTest {

    @Test fun parsesBothNotificationTypesAndRejectsOthers() {
        assertEquals(InPlayerAccountLogoutNotificationEntity("account.logout", 1700000000),
            InPlayerNotificationParser.parseJSON("""{"type":"account.logout","timestamp":1700000000,"resource":{}}"""))
        assertEquals(InPlayerAccountErasedNotificationEntity("account.erased", 1700000100),
            InPlayerNotificationParser.parseJSON("""{"type":"account.erased","timestamp":1700000100}"""))
        try {
            InPlayerNotificationParser.parseJSON("""{"type":"payment.card.success","timestamp":1700000200}""")
            throw AssertionError("unknown type accepted")
        } catch (expected: JsonParseException) {
        }
    }

    @Test fun deviceServiceMap() {
        val map = DefaultPlatform.getDeviceServiceMap()
        assertEquals(8, map.size)
        assertEquals("com.zaltevia.discovery.provider.SSDPDiscoveryProvider", map["com.zaltevia.service.RokuService"])
        assertEquals("com.zaltevia.discovery.provider.FireTVDiscoveryProvider", map["com.zaltevia.service.FireTVService"])
        assertEquals("com.zaltevia.discovery.provider.CastDiscoveryProvider", map["com.zaltevia.service.CastService"])
        // each call builds its own map
        map.clear()
        assertEquals(8, DefaultPlatform.getDeviceServiceMap().size)
    }
}
