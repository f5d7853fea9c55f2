/*
 * Pairs a title with a list of Parse objects; both default to empty.
 */
package com.nj.wellsign.features.main.files

import com.parse.ParseObject

data class SignCard(
    var title: String = "",
    var objects: List<ParseObject> = arrayListOf()
)
