/*
 * Keeps the contact list both in memory and in shared preferences as JSON. The first read loads
 * and parses the stored string, later reads return the cached list, and saving replaces both
 * copies.
 */
package com.nj.wellsign.core.manager

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.features.main.directory.Contact

object AddressBookManger {

    private const val ADDRESS_BOOK_DATA_KEY = "addressBookData"
    private var addressBookData: List<Contact>? = null

    fun getAddressBookData(): List<Contact>? {
        // While the cache is null, every call reloads, so a value that is absent or fails to parse
        // is retried each time.
        if (addressBookData == null) {
            val preferences = AppHelper.createSharedPreferences()
            addressBookData = (if (preferences.contains(ADDRESS_BOOK_DATA_KEY)) {
                preferences.all[ADDRESS_BOOK_DATA_KEY] as String?
            } else {
                null
            })
                ?.let {
                    // Malformed JSON is logged and treated as no data instead of being thrown.
                    runCatching {
                        gson(true).fromJson<List<Contact>>(
                            it,
                            object : TypeToken<List<Contact>>() {}.type
                        )
                    }.onFailure {
                        it.printStackTrace()
                    }.getOrNull()
                }
        }
        return addressBookData
    }

    fun saveAddressBookData(addressBookData: List<Contact>?) {
        this.addressBookData = addressBookData
        writeSharedPreferences {
            // A null list writes null, which SharedPreferences treats as removing the key.
            putString(ADDRESS_BOOK_DATA_KEY, addressBookData?.toJson())
        }
    }
}
