package com.nj.wellsign.features.reader.ov

/** 签名链接提交 */
interface ICommitSignLinkService {
    /**
     * 提交签名链接
     *
     * @param haveCacheData 是否有缓存数据
     * */
    fun commitSignLink(haveCacheData: Boolean, teamId: String?, comment: String?)
}
