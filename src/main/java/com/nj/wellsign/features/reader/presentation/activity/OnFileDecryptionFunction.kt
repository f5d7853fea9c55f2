/*
 * Exposes the activity's onFileDecryption as a no-argument function value that calls it on each
 * invocation.
 */
package com.nj.wellsign.features.reader.presentation.activity

internal class OnFileDecryptionFunction(private val receiver: DraftReaderActivity) : () -> Unit {
 override operator fun invoke() {
  callOnFileDecryption()
 }

 fun callOnFileDecryption() {
  receiver.onFileDecryption()
 }
}
