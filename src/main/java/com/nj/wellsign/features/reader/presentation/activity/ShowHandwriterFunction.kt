/*
 * Turns HandwriterState.show into a no-argument function value; every invocation calls show on the
 * same held state.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.sdko.components.handwriter.HandwriterState

internal class ShowHandwriterFunction(private val receiver: HandwriterState) : () -> Unit {
 override operator fun invoke() {
  callShow()
 }

 fun callShow() {
  receiver.show()
 }
}
