/*
 * Page number styles, each pairing a sample label, a preview lambda taking two numbers, and a
 * template string.
 */
package com.nj.wellsign.features.pdfeditor.ov

/**
 * 页码样式
 */
enum class PageNumberStyle(val temp: String, val preview: (Int, Int) -> String, val format: String) {

    /**
     * preview(3, 10) gives "第 3/10页". NUMBERS_ONLY and CURRENT_ONLY ignore the second argument.
     */
    CURRENT_OF_TOTAL("第 1/X页", { p, t -> "第 $p/${t}页" }, "<<第 1/页数页>>"),
    NUMBERS_ONLY("1", { p, _ -> "$p" }, "<<1>>"),
    CURRENT_SLASH_TOTAL("1/X", { p, t -> "$p/$t" }, "<<1/页数>>"),
    CURRENT_ONLY("第 1 页", { p, _ -> "第 $p 页" }, "<<第 1 页>>"),
    CURRENT_COMMA_TOTAL("第 1 页，共 X 页", { p, t -> "第 $p 页，共 $t 页" }, "<<第 1 页，共 页数 页>>"),
}
