package com.nj.wellsign.features.reader.ov

/** 页面导航，服务于 [PageNavigateWindow] */
interface IPageNavigateService {
    /**
     * 导航到指定页面
     *
     * @param page 页面索引，从0开始
     * */
    fun navigatePage(page: Int)
}
