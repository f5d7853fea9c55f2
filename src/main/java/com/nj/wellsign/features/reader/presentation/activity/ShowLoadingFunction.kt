/*
 * Passes a Boolean and a String straight to the activity's showLoading, so callers can hold it as
 * a (Boolean, String) -> Unit.
 */
package com.nj.wellsign.features.reader.presentation.activity

internal class ShowLoadingFunction(private val receiver: DraftReaderActivity) : (Boolean, String) -> Unit {
 override operator fun invoke(loader: Boolean, text: String) {
  callShowLoading(loader, text)
 }

 fun callShowLoading(loader: Boolean, text: String) {
  receiver.showLoading(loader, text)
 }
}
