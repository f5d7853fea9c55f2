package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.banner.base.BaseViewHolder
import com.jallavio.framework.crop.CropWindowView

/**
 * @description 用于图片裁剪的 Holder
 */
class CropImageBannerHolder(
    val cropWindowView: CropWindowView
) : BaseViewHolder<PdfPageData>(cropWindowView)
