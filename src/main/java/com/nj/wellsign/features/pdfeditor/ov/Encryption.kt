package com.nj.wellsign.features.pdfeditor.ov

/**
 * <pre>
 *     desc   : 文件密码类型
 * </pre>
 */
enum class Encryption {
    /**
     * 打开密码
     */
    OPEN,

    /**
     * 编辑密码
     */
    EDIT
}
