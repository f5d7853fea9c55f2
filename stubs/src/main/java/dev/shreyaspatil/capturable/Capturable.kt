// Stands in for Capturable (dev.shreyaspatil.capturable): Modifier.capturable.
package dev.shreyaspatil.capturable

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import dev.shreyaspatil.capturable.controller.CaptureController

/** Draws the content through the controller's graphics layer, so the controller can capture it. */
fun Modifier.capturable(controller: CaptureController): Modifier = this.drawWithContent {
    controller.graphicsLayer.record { this@drawWithContent.drawContent() }
    drawLayer(controller.graphicsLayer)
}
