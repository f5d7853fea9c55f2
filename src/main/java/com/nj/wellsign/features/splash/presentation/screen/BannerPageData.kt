/*
 * Holds one banner page's text and image; imageRes must be a drawable resource ID, which lint
 * checks through the annotation.
 */
package com.nj.wellsign.features.splash.presentation.screen

import androidx.annotation.DrawableRes

data class BannerPageData(
    val title: String,
    val description: String,
    @DrawableRes val imageRes: Int,
)
