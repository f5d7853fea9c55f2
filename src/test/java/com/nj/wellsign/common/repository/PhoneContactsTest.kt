/*
 * Registers a fake contacts provider under ContactsContract.AUTHORITY, so ContactsRepositoryImpl
 * reads four hand-written rows through the ordinary ContentResolver path, then checks what
 * loadPhoneContacts keeps. The rows exercise three rules: spaces and dashes are stripped from
 * numbers, a number already seen is dropped along with its later name, and a row with an empty
 * number is skipped.
 */
package com.nj.wellsign.common.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneContactsTest {

    /** The device address book: name and number rows as the contacts provider gives them. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with the same two-column cursor, whatever its uri, projection or
         * selection, so the result does not depend on how the repository builds its query.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)).apply {
                // "138 0013-8000" normalises to 13800138000, the same as the next row.
                addRow(arrayOf("Li", "138 0013-8000"))
                // Repeats the first number once it is normalised; the expected list keeps "Li",
                // the first name seen.
                addRow(arrayOf("Li again", "13800138000"))
                // An empty number, so this row is missing from the result.
                addRow(arrayOf("No number", ""))
                // Keeps its plus sign, giving +8613900000000.
                addRow(arrayOf("Wang", "+86 139-0000-0000"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun phoneContactsAreNormalisedAndEachNumberKeptOnce() {
        // Binds the fake to the contacts authority in Robolectric's resolver for this test.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val repository = ContactsRepositoryImpl(ApplicationProvider.getApplicationContext())

        // loadPhoneContacts suspends; runBlocking waits for it on the test thread.
        val contacts = runBlocking { repository.loadPhoneContacts() }

        assertEquals(listOf("13800138000" to "Li", "+8613900000000" to "Wang"), contacts.map { it.phone to it.nickName })
    }
}
