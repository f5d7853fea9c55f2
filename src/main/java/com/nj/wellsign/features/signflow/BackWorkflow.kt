/*
 * Plain data record; every field has a default, so it can be built with no arguments.
 */
package com.nj.wellsign.features.signflow

 /**
  * Only wxUserCount and isSelected are val; changing them needs copy().
  */
 data class BackWorkflow(
    var email: String? = null,
    var headImageUrl: String = "",
    var isBack: Int = 0,
    var pe: String? = null,
    var phone: String? = null,
    var step: Int = 0,
    var teamName: String? = null,
    var type: Int = 0,
    var userId: String? = null,
    var userName: String? = null,
    val wxUserCount: Int = 0,
    val isSelected: Boolean = false
)
