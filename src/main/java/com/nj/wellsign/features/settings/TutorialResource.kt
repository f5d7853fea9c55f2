/*
 * Mutable tutorial entry whose fields default to zero or empty strings.
 */
package com.nj.wellsign.features.settings

data class TutorialResource(
    var id: Int = 0,
    var name: String = "",
    var firstProductType: Int = 0,
    var secondProduceType: Int = 0,
    var updateDateTime: String = "",
    var sort: Int = 0,
    var type: Int = 0,
    var url: String = "",
)
