package com.nj.wellsign.features.signflow

//      0手动 1自动
enum class CloseType(val type: Int) {
    /**
     * Compare by type, not ordinal; type is each entry's integer code.
     */
    MANUAL(0),             // 手动关闭
    AUTO(1)          // 自动关闭
}
