/*
 * Identity document kinds, each carrying a fixed integer code from 1 to 5.
 */
package com.nj.wellsign.features.kyc.ov

enum class IdentityType(val value: Int) {
    ID_CARD(1),
    HK_MACAO_CARD(2),
    TAIWAN_CARD(3),
    HK_MACAO_PASSPORT(4),
    TAIWAN_PASSPORT(5)
}
