/*
 * Holds search results grouped by file category: each category has a nullable list that defaults
 * to null and an Int counter that defaults to zero, while web results stay untyped as Any.
 */
package com.nj.wellsign.features.main.files

data class FileObjectSearchResult(
    var completeFileList: List<ResultObject>? = null,
    var completeMore: Int = 0,
    var draftFileList: List<ResultObject>? = null,
    var draftMore: Int = 0,
    var receiveFileList: List<ResultObject>? = null,
    var receiveMore: Int = 0,
    var sendFileList: List<ResultObject>? = null,
    var sendMore: Int = 0,
    var webMore: Int = 0,
    var webSearchFileInfoList: Any? = null
)
