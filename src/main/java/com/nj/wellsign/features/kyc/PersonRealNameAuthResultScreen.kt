/*
 * Composable for the authentication result destination; it takes no parameters.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable

@Composable
fun PersonRealNameAuthResultScreen() {
}
