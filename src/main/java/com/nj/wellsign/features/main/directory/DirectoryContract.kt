/*
 * Namespaced string keys for extras in the directory feature, one key per value passed.
 */
package com.nj.wellsign.features.main.directory

/**
 * The shared package prefix keeps each key distinct from any unprefixed key.
 */
const val EXTRA_TEAM_ID = "com.nj.wellsign.extra.TEAM_ID"
const val EXTRA_DEPARTMENT = "com.nj.wellsign.extra.DEPARTMENT"
const val EXTRA_TEAM_NAV_KEY = "com.nj.wellsign.extra.TEAM_NAV_KEY"
const val EXTRA_QRCODE_SHARE_SCENARIO = "com.nj.wellsign.extra.QRCODE_SHARE_SCENARIO"
const val EXTRA_CONTACT_INFO_SCENARIO = "com.nj.wellsign.extra.CONTACT_INFO_SCENARIO"
const val EXTRA_TEAM_OVERVIEW = "com.nj.wellsign.extra.TEAM_OVERVIEW"
const val EXTRA_TEAM_INFO = "com.nj.wellsign.extra.TEAM_INFO"
