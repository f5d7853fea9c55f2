/*
 * Searches the reader's PDF view for the given text and returns whatever findTextMatches yields.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.wellsignsdk.bridge.findTextMatches

class SearchTextMatchesAction(
    private val activity: ReaderActivity<*, *, *>,
    private val text: String
) {
    suspend fun execute() =
        activity.mBinding.pdfView.findTextMatches(text)
}
