/*
 * Defines the bottom tabs with their pager index, label and icon.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.R

enum class MainTab(val index: Int, val text: String, val iconResId: Int) {
    Sign(0, "签署", R.drawable.ic_sign_v2),
    Contacts(1, "通讯录", R.drawable.ic_contact_v2),
    Mine(2, "我的", R.drawable.ic_mine_v1);

    companion object {
        /**
         * A null or unmatched index falls back to Sign, so 7 maps to Sign.
         */
        fun Int?.mapToTab(): MainTab = entries.firstOrNull { it.index == this } ?: Sign
    }
}
