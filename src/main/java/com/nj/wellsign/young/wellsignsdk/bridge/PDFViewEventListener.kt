/*
 * Receives each PDFViewEvent through a single onEvent call.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

interface PDFViewEventListener {

    fun onEvent(event: PDFViewEvent)

}
