package com.jallavio.framework.model

/**
 * Supplied by IBuildTypeService.buildType. The framework sets no default.
 */
enum class BuildType {
    DEVELOPMENT, //开发环境
    TESTING, //测试环境
    PRODUCTION //生产环境
}
