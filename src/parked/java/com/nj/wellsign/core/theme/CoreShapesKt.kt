package com.nj.wellsign.core.theme

import app.appbar.l9
import h5.i_2
import z1.h_2

/**
 * Design system shapes with rounded corners of 4, 8, 12, 16 and 24 dp.
 */
val CoreShapes: l9 = l9(
    h_2.c(i_2.g(4)),
    h_2.c(i_2.g(8)),
    h_2.c(i_2.g(12)),
    h_2.c(i_2.g(16)),
    h_2.c(i_2.g(24))
)
