@file:JvmName("IdentityManagerKt")

package com.nj.wellsign.core.manager

/**
 * 用户选择的身份
 */
const val USER_IDENTITY_KEY = "user_identity"
const val VALIDATE_USER_IDENTITY_KEY = "validate_user_identity"
/**
 * Suffix appended after the user id to form the preference key for the identity list JSON.
 */
const val IDENTITY_LIST_DATA_KEY = "identity_list_data"
