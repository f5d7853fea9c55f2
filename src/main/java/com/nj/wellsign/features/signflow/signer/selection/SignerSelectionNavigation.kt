/*
 * Declares a sealed base class whose instances carry a route string.
 */
package com.nj.wellsign.features.signflow.signer.selection

sealed class SignerSelectionNavigation(val route: String) {
}
