package com.nj.wellsign.features.signflow

/**
 * 签约方式：JOINT 联名签署(会签)，SINGLE 独自签署
 */
enum class SignMode {
    JOINT,
    SINGLE,
}
