/*
 * Defines three key kinds, Number, Delete and Empty, plus a cached Kotlin entries list built from
 * values().
 */
package com.nj.wellsign.features.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum PasswordKeyType {
    Number, Delete, Empty;

    private static final EnumEntries<PasswordKeyType> ENTRIES = EnumEntriesKt.enumEntries(values());
}
