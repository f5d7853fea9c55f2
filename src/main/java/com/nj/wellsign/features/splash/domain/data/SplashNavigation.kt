/*
 * Lists the splash screen's two routes; each route string keys a NavHost destination.
 */
package com.nj.wellsign.features.splash.domain.data

sealed class SplashNavigation(val route: String) {
    data object Banner : SplashNavigation("Banner")
    data object Launch : SplashNavigation("Launch")
}
