/*
 * A closed set of merge-flow destinations, each holding its route string.
 */
package com.nj.wellsign.features.reader.presentation.navigation

sealed class MergeFileRoute(val route: String) {

    data object Merge : MergeFileRoute("merge")

    data object Preview : MergeFileRoute("preview")

    data object Selection : MergeFileRoute("selection")
}
