package com.nj.wellsign.features.reader.ov

/** 文件标签栏选择切换，服务于 [ToggleFileObjectBar] */
interface IToggleFileObjectService {
    /** 切换文件对象 */
    fun toggleFileObject(position: Int)
}
