/*
 * Turns link and unlink method variants into request objects, then flattens those requests into
 * string-keyed maps. Data flows from method to toRequest to asHashMap. Blank optional fields are
 * dropped from the map along the way. A helper also masks email addresses.
 */
package com.nj.wellsign.features.settings

import java.util.HashMap

/**
 * A relink is an Email or Phone unlink whose operateType is 2; Wechat never counts as one.
 */
internal val UnlinkMethod.isRelink: Boolean
    get() {
        return when (this) {
            is UnlinkMethod.Email -> operateType == 2
            is UnlinkMethod.Phone -> operateType == 2
            is UnlinkMethod.Wechat -> false
        }
    }

internal fun UnlinkMethod.toRequest() = when (this) {
    is UnlinkMethod.Wechat -> UnlinkAccountRequest(type = type)
    is UnlinkMethod.Phone -> UnlinkAccountRequest(phone = phone, code = code, type = type, operateType = operateType)
    is UnlinkMethod.Email -> UnlinkAccountRequest(email = email, code = code, type = type, operateType = operateType)
}

/**
 * Null or empty phone, email and code are left out of the map, while type and operateType are
 * always put.
 */
internal fun UnlinkAccountRequest.asHashMap(): HashMap<String, Any> {
    return hashMapOf<String, Any>().apply {
        phone?.takeIf { it.isNotEmpty() }?.let { put("phone", it) }
        email?.takeIf { it.isNotEmpty() }?.let { put("email", it) }
        code?.takeIf { it.isNotEmpty() }?.let { put("code", it) }
        put("type", type)
        put("operateType", operateType)
    }
}

internal fun LinkMethod.toRequest() = when (this) {
    is LinkMethod.Wechat -> LinkAccountRequest(type = type, code = code)
    is LinkMethod.Email -> LinkAccountRequest(email = email, type = type, code = code)
    is LinkMethod.Phone -> LinkAccountRequest(phone = phone, type = type, code = code)
}

internal fun LinkAccountRequest.asHashMap(): HashMap<String, Any> {
    return hashMapOf<String, Any>().apply {
        phone?.takeIf { it.isNotEmpty() }?.let { put("phone", it) }
        email?.takeIf { it.isNotEmpty() }?.let { put("email", it) }
        code?.takeIf { it.isNotEmpty() }?.let { put("code", it) }
        put("type", type)
        // toRequest never passes isBind or productType, so these come from the request's
        // constructor defaults.
        put("isBind", isBind)
        put("productType", productType)
    }
}

// Keeps the first three characters of the local part and replaces the rest with a single '*'.
internal fun String.fixEmailAddress(): String {
    // Splits on every '@' but uses only the first two parts, so "ab@c@d" gives "ab@c"; input
    // without '@' has no s[1] and throws.
    val s = this.split("@")
    var first = s[0]
    if (first.length > 3) {
        first = "${first.substring(0, 3)}*"
    }
    return "$first@${s[1]}"
}
