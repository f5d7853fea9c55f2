package com.nj.wellsign.core.component

import w2.o0_2

object InputBoxDefaults {
    val LocalStyle = o0_2.h { InputBoxStyle() }

    /**
     * Each call returns a new instance; nothing is cached or shared.
     */
    fun config(): InputBoxConfig = InputBoxConfig()

    fun style(): InputBoxStyle = InputBoxStyle()

    fun passwordToggle(): PasswordToggleSpec = PasswordToggleSpec()

    fun clearButton(): ClearButtonSpec = ClearButtonSpec()
}
