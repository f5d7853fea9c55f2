package com.jallavio.framework.service

import com.jallavio.framework.model.BuildType

/**
 * Implementations must supply buildType, because the interface gives no default value.
 */
interface IBuildTypeService {

    val buildType: BuildType
}
