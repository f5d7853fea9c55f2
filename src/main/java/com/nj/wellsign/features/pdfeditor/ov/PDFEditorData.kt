/*
 * Holds an open PDF's path, both passwords, its per-page data list and flags for unsaved changes,
 * page numbers and watermarks.
 */
package com.nj.wellsign.features.pdfeditor.ov

data class PDFEditorData(
    var filePath: String = "",      //PDF路径
    var openPassword: String = "",  //打开密码
    var editPassword: String = "",  //编辑密码
    var pageDataList: MutableList<PdfPageData> = ArrayList(),  //PDF数据
    var isChanged: Boolean = false,     //是否有变化（用于判断是否需要保存）
    var havePageNumber: Boolean = false,   //是否有页码
    var haveWatermarks: Boolean = false,   //是否有水印
)
