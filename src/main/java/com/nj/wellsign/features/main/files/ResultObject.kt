/*
 * Mutable result record holding a tab index, names, content, update times and web file list, each
 * nullable and null by default.
 */
package com.nj.wellsign.features.main.files

data class ResultObject(
    var listTab: Int?=null,
    var name: String?=null,
    var objectId: String?=null,
    var sendUserName: String?=null,
    var signerUserName: String?=null,
    var content: String? = null,
    var updateTime:String?=null,
    var updateTimeStr: String? = null,
    var webFileInfoList:List<WebFileInfo>?=null
)
