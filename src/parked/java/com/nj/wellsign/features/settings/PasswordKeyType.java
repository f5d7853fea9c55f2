package com.nj.wellsign.features.settings;

import eh.a_2;
import eh.b_2;

enum PasswordKeyType {
    /**
     * Declaration order fixes ordinal() and values() order, so reordering constants changes both.
     */
    Number, Delete, Empty;

    private static final a_2 ENTRIES = b_2.a(values());
}
