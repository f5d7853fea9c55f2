/*
 * Wraps DraftReaderActivity.deletePage as an (Int, Int) -> Unit value, forwarding both integers
 * unchanged and in the same order.
 */
package com.nj.wellsign.features.reader.presentation.activity

internal class DeletePageFunction(private val receiver: DraftReaderActivity) : (Int, Int) -> Unit {
 override operator fun invoke(first: Int, second: Int) {
  callDeletePage(first, second)
 }

 fun callDeletePage(first: Int, second: Int) {
  receiver.deletePage(first, second)
 }
}
