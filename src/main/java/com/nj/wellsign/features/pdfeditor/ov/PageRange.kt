package com.nj.wellsign.features.pdfeditor.ov

/**
 * Page selection modes, each described by its inline label.
 */
enum class PageRange {
    Current,//当前页
    All,//所有页
    Custom,//自定义
    Odd,//单数页
    Even,//双数页
}
