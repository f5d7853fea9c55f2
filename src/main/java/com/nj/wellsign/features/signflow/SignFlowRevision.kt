/*
 * Carries the return workflows for a signing link, grouped by level.
 */
package com.nj.wellsign.features.signflow

data class SignFlowRevision(
    // 属性
    var backWorkflow: List<List<BackWorkflow>> = emptyList()
)
