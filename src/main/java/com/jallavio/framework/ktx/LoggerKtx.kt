/*
 * Logcat helpers for any object: the tag is the receiver's simple class name, and a null or empty
 * message is replaced by a fixed notice so a line is still written.
 */
package com.jallavio.framework.ktx

import android.util.Log

/**
 * 以调用者的类名作为日志TAG
 */

fun Any.v(message: String?) {
    Log.v(this::class.java.simpleName, if (message.isNullOrEmpty()) "message is null or empty!" else message)
}

fun Any.d(message: String?) {

    Log.d(this::class.java.simpleName, if (message.isNullOrEmpty()) "message is null or empty!" else message)
}

fun Any.i(message: String?) {

    Log.i(this::class.java.simpleName, if (message.isNullOrEmpty()) "message is null or empty!" else message)
}

fun Any.w(message: String?) {

    Log.w(this::class.java.simpleName, if (message.isNullOrEmpty()) "message is null or empty!" else message)
}

fun Any.e(message: String?) {

    Log.e(this::class.java.simpleName, if (message.isNullOrEmpty()) "message is null or empty!" else message)
}

/**
 * The same logs with the tag object passed first, as in i(this, "message").
 */
@JvmName("dWithTag")
fun d(tag: Any, message: String?) = tag.d(message)

/**
 * Renamed for the JVM because each extension above also compiles to a static d/i/e(Object, String)
 * in the same class, which would clash with these.
 */
@JvmName("iWithTag")
fun i(tag: Any, message: String?) = tag.i(message)

@JvmName("eWithTag")
fun e(tag: Any, message: String?) = tag.e(message)
