/*
 * Checks that parseJSON picks the entity class by type and throws for any other type. It also
 * checks that getDeviceServiceMap returns eight service-to-provider entries, built anew on each
 * call.
 */
package com.sdk

import com.connectsdk.DefaultPlatform
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.FireTVService
import com.connectsdk.service.RokuService
import com.google.gson.JsonParseException
import com.sdk.notification.model.notification.InPlayerAccountErasedNotificationEntity
import com.sdk.notification.model.notification.InPlayerAccountLogoutNotificationEntity
import com.sdk.notification.modelparser.InPlayerNotificationParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The SDK's public calls: the notification parser and the casting platform's service map.
@RunWith(RobolectricTestRunner::class)
class SdkPublicCallsTest {

    @Test fun parsesBothNotificationTypesAndRejectsOthers() {
        // The extra "resource" field is ignored; only type and timestamp decide the result.
        assertEquals(InPlayerAccountLogoutNotificationEntity("account.logout", 1700000000),
            InPlayerNotificationParser.parseJSON("""{"type":"account.logout","timestamp":1700000000,"resource":{}}"""))
        assertEquals(InPlayerAccountErasedNotificationEntity("account.erased", 1700000100),
            InPlayerNotificationParser.parseJSON("""{"type":"account.erased","timestamp":1700000100}"""))
        try {
            InPlayerNotificationParser.parseJSON("""{"type":"payment.card.success","timestamp":1700000200}""")
            // AssertionError is not a JsonParseException, so it escapes the catch and fails the
            // test when an unknown type is accepted.
            throw AssertionError("unknown type accepted")
        } catch (expected: JsonParseException) {
        }
    }

    @Test fun deviceServiceMap() {
        val map = DefaultPlatform.getDeviceServiceMap()
        assertEquals(8, map.size)
        // the names are Connect SDK's own: the Roku and Fire TV entries load as the classes the app registers
        assertEquals(SSDPDiscoveryProvider::class.java, Class.forName(map.getValue(RokuService::class.java.name)))
        assertEquals(FireTVDiscoveryProvider::class.java, Class.forName(map.getValue(FireTVService::class.java.name)))
        // The Cast entry is compared as text only, without loading either class.
        assertEquals("com.connectsdk.discovery.provider.CastDiscoveryProvider", map["com.connectsdk.service.CastService"])
        // each call builds its own map
        map.clear()
        assertEquals(8, DefaultPlatform.getDeviceServiceMap().size)
    }
}
