package com.nj.wellsign.core.manager

import com.google.gson.Gson
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.common.TOKEN_DATA_KEY
import com.nj.wellsign.features.login.Token

/**
 * The tokens that the login returns (app login token, Parse session token, SDK token) and the
 * storage bucket, kept in the app's shared preferences as one JSON value and cached in memory.
 */
object TokenManager {

    private var cachedToken: Token? = null

    val token: Token?
        @JvmName("tokenValue") get() = getToken()

    val bucketName: String?
        @JvmName("bucketNameValue") get() = getBucketName()

    fun saveToken(token: Token?) {
        cachedToken = token
        AppHelper.createSharedPreferences().edit().putString(TOKEN_DATA_KEY, token?.let { Gson().toJson(it) }).apply()
    }

    fun getToken(): Token? {
        if (cachedToken == null) {
            val json = AppHelper.createSharedPreferences().getString(TOKEN_DATA_KEY, null) ?: return null
            cachedToken = runCatching { Gson().fromJson(json, Token::class.java) }.getOrNull()
        }
        return cachedToken
    }

    /** The token that HeaderInterceptor sends; null (no header) when nobody is logged in. */
    fun getLoginToken(): String? = getToken()?.token?.takeIf { it.isNotEmpty() }

    fun getParseToken(): String? = getToken()?.parseToken

    fun getSdkoToken(): String? = getToken()?.sdkoToken

    fun getBucketName(): String? = getToken()?.bucketName

    fun clearToken() {
        cachedToken = null
        AppHelper.createSharedPreferences().edit().remove(TOKEN_DATA_KEY).apply()
    }
}
