/*
 * Forwards a Boolean flag and a text to DraftReaderActivity.showLoading as a function value,
 * exactly as ShowLoadingFunction does.
 */
package com.nj.wellsign.features.reader.presentation.activity

internal class ShowLoadingAltFunction(private val receiver: DraftReaderActivity) : (Boolean, String) -> Unit {
 override operator fun invoke(loader: Boolean, text: String) {
  callShowLoading(loader, text)
 }

 fun callShowLoading(loader: Boolean, text: String) {
  receiver.showLoading(loader, text)
 }
}
