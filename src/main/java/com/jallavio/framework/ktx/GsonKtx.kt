/*
 * Converts between JSON strings and objects with Gson, building a new Gson on every call; reified
 * type parameters pass through an anonymous TypeToken so generic targets keep their type
 * arguments.
 */
package com.jallavio.framework.ktx

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

// don't modify
@PublishedApi
internal fun gson(includeNulls: Boolean) =
    if (includeNulls) GsonBuilder().create()
    else GsonBuilder().serializeNulls().create()

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> String.toBean(includeNulls: Boolean = true): T =
    gson(includeNulls).fromJson(this, object :
        TypeToken<T>() {}.type)

/**
 * Any parse exception is printed and turned into null.
 */
inline fun <reified T> String.toBeanOrNull(includeNulls: Boolean = true): T? =
    runCatching {
        gson(includeNulls).fromJson<T>(this, object : TypeToken<T>() {}.type)
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()


fun Any.toJson(includeNulls: Boolean = true): String =
    gson(includeNulls).toJson(this)
