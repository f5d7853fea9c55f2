/*
 * Checks the form map that ApplyInvoiceRequest.asHashMap builds: the email is sent under two keys,
 * and a null optional field is left out.
 */
package com.nj.wellsign.features.consume

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ApplyInvoiceRequestTest {

    @Test
    fun theFormCarriesTheEmailTwiceAndLeavesOutUnsetOptionalFields() {
        val form = ApplyInvoiceRequest(
            orderIdList = "o1,o2",
            invoiceAmount = 99.5,
            companyName = "Acme",
            taxNumber = null,
            email = "a@example.com",
            remark = "note",
            saveTemplate = 1,
            titleType = 2,
        ).asHashMap()

        // Email appears both as email and as notifyEmail, and each other set field keeps its own
        // name and value.
        assertEquals(
            mapOf(
                "orderIdList" to "o1,o2", "invoiceAmount" to 99.5, "companyName" to "Acme",
                "email" to "a@example.com", "notifyEmail" to "a@example.com", "remark" to "note",
                "saveTemplate" to 1, "titleType" to 2,
            ),
            form,
        )
        // A null taxNumber is left out of the map entirely rather than stored as null.
        assertFalse(form.containsKey("taxNumber"))
    }
}
