/*
 * Shared login string keys: a navigation-key extra and a first-install flag.
 */
package com.nj.wellsign.features.login

const val EXTRA_LOGIN_NAV_KEY = "com.nj.wellsign.extra.login_nav_key"
const val INSTALL_FOR_FIRST_TIME = "install_for_first_time"
