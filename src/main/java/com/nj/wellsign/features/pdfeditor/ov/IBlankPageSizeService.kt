package com.nj.wellsign.features.pdfeditor.ov

/**
 * Callback that receives the newly chosen blank page size as a PageSize.
 */
interface IBlankPageSizeService {
    fun onPageSizeChanged(pageSize: PageSize)
}
