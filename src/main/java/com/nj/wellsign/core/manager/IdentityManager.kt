/*
 * Tracks the account identity the user has selected and the identities available to them. Both are
 * stored in shared preferences under keys made by putting the user ID in front of a constant
 * suffix. The selected identity is cached in memory and loaded lazily on first read. The in-memory
 * list is filled only by setIdentityList, while getLocalIdentityList reads the stored copy on
 * every call. clearIdentity resets memory only and leaves the stored values in place.
 */
package com.nj.wellsign.core.manager

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.features.main.directory.AccountIdentity

object IdentityManager {

    private var identity: AccountIdentity? = null
    private var mIdentityList: List<AccountIdentity> = emptyList()

    fun clearIdentity() {
        identity = null
        mIdentityList = emptyList()
    }

    fun getAllIdentity(): List<AccountIdentity> {
        return mIdentityList
    }

    fun getIdentity(): AccountIdentity? {
        if (identity == null) {
            // For example, user ID "42" gives key "42user_identity", so a different user reads a
            // different stored value.
            val key = "${UserInfoManager.getUserId()}${USER_IDENTITY_KEY}"
            val preferences = AppHelper.createSharedPreferences()
            identity = (if (preferences.contains(key)) preferences.all[key] as String? else null)?.let {
                runCatching {
                    gson(true).fromJson<AccountIdentity>(
                        it,
                        object : TypeToken<AccountIdentity>() {}.type
                    )
                }.onFailure {
                    it.printStackTrace()
                }.getOrNull()
            }
        }
        return identity
    }

    fun getLocalIdentityList(): List<AccountIdentity> {
        val key = "${UserInfoManager.getUserId()}${IDENTITY_LIST_DATA_KEY}"
        val preferences = AppHelper.createSharedPreferences()

        // Returns an empty list when nothing is stored or when the JSON fails to parse.
        return ((if (preferences.contains(key)) preferences.all[key] as String? else null)?.let {
            runCatching {
                gson(true).fromJson<List<AccountIdentity>>(
                    it,
                    object : TypeToken<List<AccountIdentity>>() {}.type
                )
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
        } ?: emptyList())
    }

    fun getPersonalIdentity(): AccountIdentity? {
        // Searches only the in-memory list, so it returns null until setIdentityList has run, and
        // again after clearIdentity.
        return mIdentityList.find { it.isPersonIdentity }
    }

    fun getTeamIdentityOrNull(): AccountIdentity? {
        val identity = getIdentity()
        // A missing identity and a personal identity both give null, and only a non-personal
        // identity is returned.
        return if (identity == null || identity.isPersonIdentity) null else identity
    }

    fun isPersonalIdentity(): Boolean {
        return getIdentity()?.isPersonIdentity == true
    }

    fun setIdentity(identity: AccountIdentity?) {
        this.identity = identity
        writeSharedPreferences {
            val key = "${UserInfoManager.getUserId()}${USER_IDENTITY_KEY}"
            // A null identity removes the stored key, so a later load finds nothing.
            putString(key, this@IdentityManager.identity?.toJson())
        }
    }

    fun setIdentityList(identityList: MutableList<AccountIdentity>) {
        // The caller's mutable list is kept by reference, so later changes to it show in
        // getAllIdentity but not in the stored JSON.
        this.mIdentityList = identityList
        writeSharedPreferences {
            val key = "${UserInfoManager.getUserId()}${IDENTITY_LIST_DATA_KEY}"
            putString(key, identityList.toJson())
        }
    }
}

/**
 * 用户选择的身份
 */
const val USER_IDENTITY_KEY = "user_identity"
const val VALIDATE_USER_IDENTITY_KEY = "validate_user_identity"
const val IDENTITY_LIST_DATA_KEY = "identity_list_data"
