/*
 * Holds one flow template record as a mutable data class; every property has a default, so it can
 * be built with no arguments.
 */
package com.nj.wellsign.features.template

/**
 * Because this is a data class, equals and hashCode compare all twelve properties, including
 * isSelected.
 */
data class FlowTemplate(
    var createDateTime: String = "",
    var createUserId: String = "",
    var createUserName: String = "",
    var id: String = "",
    var matchStatus: Int = 0,
    var name: String = "",
    var raSign: Boolean = false,
    var signUserNameList: List<String> = emptyList(),
    var passUserNameList: List<String> = emptyList(),
    var ccUserNameList: List<String> = emptyList(),
    var type: Int = 0,
    var isSelected: Boolean = false
)
