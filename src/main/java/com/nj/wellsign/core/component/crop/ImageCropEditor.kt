/*
 * Shows an image with an optional interactive crop overlay on top, both driven by one crop state
 * held here. The container size comes from onSizeChanged and the image's intrinsic size comes from
 * the display canvas through onSize. Once both are known, an effect computes display bounds and
 * rebuilds a default crop region and anchors. A second effect reapplies the square constraint when
 * the enabled flag or shape changes, and the overlay replaces the whole state through
 * onStateUpdate.
 */
package com.nj.wellsign.core.component.crop

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize

/**
 * Main image crop editor composable that orchestrates all cropping functionality.
 */
@Composable
fun ImageCropEditor(
    modifier: Modifier = Modifier,
    imageSource: ImageSourceProvider,
    configuration: CropEditorConfiguration = CropEditorConfiguration(),
    onCropChanged: (CropRegionGeometry, ImageBounds) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    // The remember call has no keys, so the same processor is kept across recompositions even if
    // the context changes.
    val processor = remember { ImageCropProcessor(context) }

    // Container size state to track actual canvas/container size
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // Intrinsic size of the loaded image
    var imageSize by remember { mutableStateOf(IntSize.Zero) }

    // Internal state management
    var cropState by remember { mutableStateOf(CropEditorState()) }

    // Notify parent of crop changes
    LaunchedEffect(cropState) {
        // This runs on every new state value, including the initial default CropEditorState before
        // anything is measured, so the caller first receives default values.
        onCropChanged(cropState.cropRegion, cropState.imageBounds)
    }

    // Calculate bounds based on both container size and image size
    LaunchedEffect(containerSize, imageSize) {
        // Both sizes start at IntSize.Zero, so nothing is computed until both are reported, for
        // example while the container is 1080x1920 but the image is still 0x0.
        if (containerSize == IntSize.Zero || imageSize == IntSize.Zero) {
            // Container or image not measured yet, wait for both
            return@LaunchedEffect
        }

        val bounds = processor.calculateImageDisplayBounds(
            imageWidth = imageSize.width,
            imageHeight = imageSize.height,
            containerWidth = containerSize.width.toFloat(),
            containerHeight = containerSize.height.toFloat()
        )

        val cropRegion = CropGeometryUtils.createDefaultCropRegion(bounds)

        // Apply square constraint if enabled
        val finalCropRegion = when (configuration.cropShape) {
            CropShape.SQUARE -> CropGeometryUtils.enforceSquareCropRegionCentered(cropRegion, bounds)
            else -> cropRegion
        }
        val anchorPoints = CropGeometryUtils.createDefaultAnchorPoints(finalCropRegion)

        // This replaces the whole state, so any crop the user dragged is discarded whenever the
        // container or image size changes.
        cropState = CropEditorState(
            anchorPoints = anchorPoints,
            cropRegion = finalCropRegion,
            imageBounds = bounds
        )
    }

    // Apply square constraint when configuration changes
    LaunchedEffect(configuration.isCropFunctionalityEnabled, configuration.cropShape) {
        // The nonzero-bounds check skips the initial composition, when bounds are still empty; in
        // that case the size effect applies the square constraint itself.
        if (configuration.isCropFunctionalityEnabled &&
            configuration.cropShape == CropShape.SQUARE &&
            cropState.imageBounds.width() > 0f &&
            cropState.imageBounds.height() > 0f
        ) {
            val squareCropRegion = CropGeometryUtils.enforceSquareCropRegionCentered(
                cropState.cropRegion,
                cropState.imageBounds
            )
            val anchorPoints = CropGeometryUtils.createDefaultAnchorPoints(squareCropRegion)

            // The copy keeps imageBounds and changes only the region and its anchors.
            cropState = cropState.copy(
                cropRegion = squareCropRegion,
                anchorPoints = anchorPoints
            )
        }
    }

    // Each size change feeds containerSize, which restarts the bounds effect above.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it },
        contentAlignment = Alignment.TopStart
    ) {
        // Layer 1: Image display
        ImageDisplayCanvas(
            modifier = Modifier.fillMaxSize(),
            imageSource = imageSource,
            imageBounds = cropState.imageBounds,
            onSize = { width, height ->
                imageSize = IntSize(width, height)
            }
        )

        // Layer 2: Interactive crop overlay (conditionally rendered)
        if (configuration.isCropFunctionalityEnabled) {
            // When cropping is disabled, the overlay leaves composition and the state keeps its
            // last value.
            CropInteractionOverlay(
                cropEditorState = cropState,
                configuration = configuration,
                onStateUpdate = { cropState = it },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
