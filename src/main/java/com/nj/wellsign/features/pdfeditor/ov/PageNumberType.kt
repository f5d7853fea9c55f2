package com.nj.wellsign.features.pdfeditor.ov

/**
 * 页码类型
 */
enum class PageNumberType {
    /**
     * Footer is the PageNumber default. Header puts the number in the page header.
     */
    Header,     //页眉
    Footer  //页脚
}
