package com.nj.wellsign.features.main.files

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.gson

fun parseCachedSearchKeys(preferences: String?): List<String> {
    if (preferences.isNullOrBlank()) {
        return emptyList()
    }
    val jsonArrayResult = preferences.runCatching {
        gson(true).fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
    }.onFailure {
        it.printStackTrace()
    }
    // A null result, whether from a parse failure or from JSON null, falls back to the legacy
    // List.toString() format.
    val jsonArray: List<String>? = jsonArrayResult.getOrNull()
    if (jsonArray != null) {
        return jsonArray
    }
    return parseLegacyCachedSearchKeys(preferences)
}

// Older entries were stored in List.toString() form, e.g. "[first, second]".
private fun parseLegacyCachedSearchKeys(preferences: String): List<String> {
    val trimmed = preferences.trim()
    if (trimmed.length < 2 || trimmed.first() != '[' || trimmed.last() != ']') {
        return emptyList()
    }
    val body = trimmed.substring(1, trimmed.length - 1)
    if (body.isBlank()) {
        return emptyList()
    }
    // "[a, b]" yields ["a", "b"]; a key that itself contains ", " comes back as two keys.
    return body.split(", ")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
}
