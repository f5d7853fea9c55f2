/*
 * Empty sealed marker. Its implementers must share this package and module.
 */
package com.nj.wellsign.features.signflow

sealed interface FlowFileSelectionEffect
