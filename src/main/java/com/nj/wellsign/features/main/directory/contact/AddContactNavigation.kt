/*
 * Route strings for the add-contact nav host; each must be unique.
 */
package com.nj.wellsign.features.main.directory.contact

sealed class AddContactNavigation(val route: String) {
    data object Dashboard : AddContactNavigation("dashboard")
    data object Phone : AddContactNavigation("phone")
    data object Search : AddContactNavigation("search")
}
