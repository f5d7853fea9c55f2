package com.jallavio.framework.ktx

import android.util.Log

/**
 * 以调用者的类名作为日志TAG
 */

fun Any.v(message: String?) {
    // The tag is the receiver's runtime class simple name. A null or empty message is replaced by
    // a fixed notice, and the same applies at every level.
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
