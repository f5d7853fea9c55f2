package com.nj.wellsign.features.pdfeditor.ov

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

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

/**
 * True when no page array is given or it holds no page; the workshop's page ranges are IntArrays.
 */
@OptIn(ExperimentalContracts::class)
fun IntArray?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}
