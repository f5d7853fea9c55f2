package com.nj.wellsign.core.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Design system shapes with rounded corners of 4, 8, 12, 16 and 24 dp.
 */
val CoreShapes: Shapes = Shapes(
    RoundedCornerShape(4.dp),
    RoundedCornerShape(8.dp),
    RoundedCornerShape(12.dp),
    RoundedCornerShape(16.dp),
    RoundedCornerShape(24.dp)
)
