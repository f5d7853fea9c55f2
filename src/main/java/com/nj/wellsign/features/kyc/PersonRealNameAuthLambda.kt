/*
 * Draws PersonRealNameAuthResultScreen, with no arguments, for the PersonRealNameAuthResult
 * navigation key.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable

object PersonRealNameAuthLambda {
    //展示结果
    @Composable
    fun drawResult(it: PersonRealNameAuthNavKey.PersonRealNameAuthResult) {
        PersonRealNameAuthResultScreen()
    }
}
