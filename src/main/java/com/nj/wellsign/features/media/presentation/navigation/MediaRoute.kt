/*
 * Destinations of a single capture flow; each route string matches its object's name.
 */
package com.nj.wellsign.features.media.presentation.navigation

/**
 * 一次采集 navigation routes
 */
sealed class MediaRoute(val route: String) {

    data object Gallery : MediaRoute("Gallery")

    data object Camera : MediaRoute("Camera")

    data object Editor : MediaRoute("Editor")

    data object Reorder : MediaRoute("Reorder")
}
