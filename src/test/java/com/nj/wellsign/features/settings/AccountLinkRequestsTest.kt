/*
 * Plain JVM checks of how UnlinkMethod and LinkMethod become request maps and of how
 * fixEmailAddress masks an address. Each request is compared through asHashMap, so a field left
 * unset must be absent from the map rather than present as null or blank.
 */
package com.nj.wellsign.features.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountLinkRequestsTest {

    @Test
    fun unlinkRequestsCarryTheMethodTypeAndOnlyTheFieldsSet() {
        // operateType 2 makes this a relink, and the phone method adds type 1 to the map.
        val relinkPhone = UnlinkMethod.Phone(phone = "13800000000", code = "123456", operateType = 2)
        assertTrue(relinkPhone.isRelink)
        assertEquals(
            hashMapOf<String, Any>("phone" to "13800000000", "code" to "123456", "type" to 1, "operateType" to 2),
            relinkPhone.toRequest().asHashMap()
        )
        assertFalse(UnlinkMethod.Email("a@b.cn", "654321", 1).isRelink)
        assertFalse(UnlinkMethod.Wechat.isRelink)
        // WeChat has no phone, email or code, so only type 3 and operateType remain.
        assertEquals(hashMapOf<String, Any>("type" to 3, "operateType" to 1), UnlinkMethod.Wechat.toRequest().asHashMap())
    }

    @Test
    fun linkRequestsLeaveBlankFieldsOut() {
        // An email link sends type 2 with isBind false and productType 1 added.
        assertEquals(
            hashMapOf<String, Any>("email" to "a@b.cn", "code" to "111111", "type" to 2, "isBind" to false, "productType" to 1),
            LinkMethod.Email("a@b.cn", "111111").toRequest().asHashMap()
        )
        // The blank code given to Wechat is left out of the map.
        assertEquals(
            hashMapOf<String, Any>("type" to 3, "isBind" to false, "productType" to 1),
            LinkMethod.Wechat("").toRequest().asHashMap()
        )
    }

    @Test
    fun emailAddressesAreMaskedAfterThreeCharacters() {
        // Keeps the first three characters of the local part and puts one asterisk for the rest,
        // so "abcdef" becomes "abc*"; a two-character local part stays whole.
        assertEquals("abc*@example.com", "abcdef@example.com".fixEmailAddress())
        assertEquals("ab@example.com", "ab@example.com".fixEmailAddress())
    }
}
