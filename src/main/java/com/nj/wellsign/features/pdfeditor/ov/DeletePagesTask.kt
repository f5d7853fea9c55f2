package com.nj.wellsign.features.pdfeditor.ov

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

/**
 * 删除 PDF 页面任务
 *
 * @param filePath String，PDF 文件路径
 * @param openPassword String，PDF 加密密码
 * @param pagesDeleted Array<Int>，要删除的 PDF 页面数组
 *
 * */
fun deletePagesTask(
    filePath: String,
    openPassword: String,
    pagesDeleted: Array<Int>
): Boolean = WellSign.deletePage(
    filePath,
    openPassword,
    pagesDeleted
)
