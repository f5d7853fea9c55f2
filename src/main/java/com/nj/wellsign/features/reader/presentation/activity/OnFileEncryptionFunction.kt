/*
 * Exposes the activity's onFileEncryption as a no-argument function value that calls it on each
 * invocation.
 */
package com.nj.wellsign.features.reader.presentation.activity

internal class OnFileEncryptionFunction(private val receiver: DraftReaderActivity) : () -> Unit {
 override operator fun invoke() {
  callOnFileEncryption()
 }

 fun callOnFileEncryption() {
  receiver.onFileEncryption()
 }
}
