/*
 * Reads Parcelable extras from an Intent, using the typed getter on API 33 (Tiramisu) and later
 * and the deprecated untyped getter below that.
 */
package com.nj.wellsign.core.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable

/** 从 Intent 中安全地提取单个兼容版本的 [Parcelable] [T] 实例。 */
inline fun <reified T : Parcelable> Intent.getParcelableCompat(key: String): T? {
    // The reified T supplies the Class object that the typed overload needs, while older releases
    // rely on the inferred return type.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(key)
    }
}

/** 从 Intent 中安全地提取兼容版本的泛型实现 [T] 的列表容器。 */
inline fun <reified T : Parcelable> Intent.getParcelableListCompat(key: String): List<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Gives null when the key holds no ArrayList extra.
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayListExtra(key)
    }
}
