/*
 * Draws the crop overlay on a full-size Canvas and turns drag gestures into new CropEditorState
 * values sent through onStateUpdate. At drag start, anchors within the touch radius win first. If
 * none is near and the touch lies inside the crop region, a whole-region move begins. Each later
 * drag event either moves the region by the pointer travel since the previous event, or re-solves
 * the region from the pointer position for the active anchor, rebuilding the anchor points each
 * time. Drag end and cancel both clear the dragging fields in state and in the local drag
 * variables.
 */
package com.nj.wellsign.core.component.crop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity

/**
 * 裁切交互疊加層組件
 * 
 * 功能：
 * - 實現最近點優先的手勢分發邏輯
 * - 處理錨點和裁切區域域的拖拽操作
 * - 提供統一的 Canvas 繪製層
 */
@Suppress("ModifierParameter")
@Composable
fun CropInteractionOverlay(
    cropEditorState: CropEditorState,
    configuration: CropEditorConfiguration,
    onStateUpdate: (CropEditorState) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // Converted from Dp to pixels because the gesture offsets and the anchor coordinates compared
    // against it are in pixels.
    val touchDetectionRadius = with(density) { configuration.touchDetectionRadius.toPx() }
    
    // 錨點拖拽狀態管理
    val draggingAnchor = remember { mutableStateOf<CropAnchorPosition?>(null) }
    // Selects the branch taken in onDrag; the anchor branch relies on activeDragAnchor in the
    // state rather than on draggingAnchor.
    val isWholeRegionDrag = remember { mutableStateOf(false) }
    // Despite the name, this holds the pointer position of the previous drag event, because onDrag
    // overwrites it after every move.
    val wholeRegionDragStart = remember { mutableStateOf<Offset?>(null) }
    
    // 保持最新的狀態與配置，手勢處理器以狀態持有者為鍵，拖拽期間不會重建
    val cropEditorStateHolder = rememberUpdatedState(cropEditorState)
    // The gesture handler is remembered once per holder, so it reads these delegates to see the
    // newest state and configuration without restarting the pointer input mid-drag.
    val configurationHolder = rememberUpdatedState(configuration)
    val currentCropEditorState by cropEditorStateHolder
    val currentCropEditorConfig by configurationHolder
    
    // 統一的手勢處理
    val gestureHandler = remember(
        cropEditorStateHolder,
        touchDetectionRadius,
        onStateUpdate,
        configurationHolder
    ) {
        PointerInputEventHandler {
            detectDragGestures(
                onDragStart = { offset: Offset ->
                    handleDragStart(offset.packedValue, currentCropEditorState.anchorPoints, touchDetectionRadius) { anchorPoint ->
                        if (anchorPoint != null) {
                            // 錨點拖拽開始
                            draggingAnchor.value = anchorPoint.position
                            // The caller must feed this state back in as cropEditorState.
                            // Otherwise the next onDrag still sees no activeDragAnchor, and
                            // handleDragUpdateWithPointer returns without changes.
                            onStateUpdate(
                                currentCropEditorState.copy(
                                    isDraggingAnchor = true,
                                    activeDragAnchor = anchorPoint.position
                                )
                            )
                            isWholeRegionDrag.value = false
                            wholeRegionDragStart.value = null
                        } else if (CropGeometryUtils.isPointInsideCropRegion(
                                currentCropEditorState.cropRegion,
                                offset.x,
                                offset.y
                            )) {
                            // 裁切區域域拖拽開始
                            isWholeRegionDrag.value = true
                            // The region move starts from the touch-down point, so the first
                            // onDrag delta is measured from where the finger landed.
                            wholeRegionDragStart.value = offset
                            draggingAnchor.value = null
                        } else {
                            // 無效拖拽
                            isWholeRegionDrag.value = false
                            wholeRegionDragStart.value = null
                            draggingAnchor.value = null
                        }
                    }
                },
                onDragEnd = {
                    handleDragEnd(currentCropEditorState, onStateUpdate)
                    isWholeRegionDrag.value = false
                    wholeRegionDragStart.value = null
                    draggingAnchor.value = null
                },
                onDragCancel = {
                    handleDragEnd(currentCropEditorState, onStateUpdate)
                    isWholeRegionDrag.value = false
                    wholeRegionDragStart.value = null
                    draggingAnchor.value = null
                },
                onDrag = { change: PointerInputChange, _: Offset ->
                    when {
                        // Example: the stored position is (100,100) and the pointer reaches
                        // (110,95), giving a delta of (10,-5). The stored position then becomes
                        // (110,95), so each call moves the current region by only the latest step.
                        isWholeRegionDrag.value -> {
                            // 裁切區域域拖拽：使用統一的平移函數
                            wholeRegionDragStart.value?.let { startOffset ->
                                val totalDelta = Offset(
                                    change.position.x - startOffset.x,
                                    change.position.y - startOffset.y
                                )
                                // The current region is translated together with imageBounds, and
                                // the anchor points are rebuilt from the result.
                                handleDragWholeRegion(currentCropEditorState, totalDelta, onStateUpdate)
                            }
                            // Updated after the translation so the next delta is measured from
                            // this event, not from the gesture start.
                            wholeRegionDragStart.value = change.position
                        }
                        else -> {
                            // 錨點拖拽：使用 PointerInputChange 中的當前位置
                            handleDragUpdateWithPointer(currentCropEditorState, change.position.packedValue, currentCropEditorConfig, onStateUpdate)
                        }
                    }
                    change.consume()
                }
            )
        }
    }
    
    // The handler is installed under a Unit key plus the remembered handler, so pointer input
    // restarts only when that handler instance changes.
    Canvas(
        modifier = modifier.fillMaxSize().pointerInput(Unit, gestureHandler),
        onDraw = {
            // 裁切功能未啟用時不繪製任何內容
            if (configuration.isCropFunctionalityEnabled) {
                // The active anchor is passed so the renderer can draw it differently from the
                // others.
                renderCropOverlayElements(
                    currentCropEditorState.cropRegion,
                    currentCropEditorState.anchorPoints,
                    currentCropEditorState.imageBounds,
                    currentCropEditorConfig,
                    currentCropEditorState.activeDragAnchor
                )
                
                // 如果正在拖動錨點，繪製拖動狀態反饋
                if (currentCropEditorState.isDraggingAnchor && currentCropEditorState.activeDragAnchor != null) {
                    // Feedback is drawn only when an anchor with the active position exists in the
                    // current list; a missing match skips it silently.
                    val activeAnchor = currentCropEditorState.anchorPoints.find { 
                        it.position == currentCropEditorState.activeDragAnchor 
                    }
                    activeAnchor?.let { anchor ->
                        renderDragActiveFeedback(
                            anchor,
                            currentCropEditorConfig
                        )
                    }
                }
            }
        }
    )
}

/**
 * 計算觸控點附近的最近錨點 - 使用統一的幾何計算工具
 */
private fun handleDragStart(
    packedOffset: Long,
    anchorPoints: List<CropAnchorPoint>,
    touchDetectionRadius: Float,
    onAnchorDetected: (CropAnchorPoint?) -> Unit
) {
    // Offset.packedValue keeps the raw float bits of x in the high 32 bits and y in the low 32
    // bits. The shift and the mask recover each half, and Float.fromBits turns the bits back into
    // a coordinate.
    val offset = Offset(
        x = Float.fromBits((packedOffset shr 32).toInt()),
        y = Float.fromBits((packedOffset and 0xFFFFFFFFL).toInt())
    )
    val nearestAnchor = CropGeometryUtils.findNearestCropAnchorToTouchPoint(
        offset.x, offset.y, anchorPoints, touchDetectionRadius
    )
    // Invoked synchronously with null when no anchor lies within the radius, which sends the
    // caller into the region-or-nothing checks.
    onAnchorDetected(nearestAnchor)
}

/**
 * 處理拖拽結束
 */
private fun handleDragEnd(
    cropEditorState: CropEditorState,
    onCropEditorStateUpdate: (CropEditorState) -> Unit
) {
    // 結束拖拽操作
    onCropEditorStateUpdate(
        cropEditorState.copy(
            isDraggingAnchor = false,
            activeDragAnchor = null
        )
    )
}

/**
 * 處理錨點拖拽 - 依拖拽位移並套用 BusinessConstraints
 */
private fun handleDragUpdate(
    cropEditorState: CropEditorState,
    dragAmount: Long,
    cropEditorConfig: CropEditorConfiguration,
    onCropEditorStateUpdate: (CropEditorState) -> Unit
) {
    val activeAnchor = cropEditorState.activeDragAnchor ?: return
    val currentAnchor = cropEditorState.anchorPoints.find { it.position == activeAnchor } ?: return
    val dragDelta = Offset(
        x = Float.fromBits((dragAmount shr 32).toInt()),
        y = Float.fromBits((dragAmount and 0xFFFFFFFFL).toInt())
    )
    
    // The target is the anchor's current spot plus the movement. For example, an anchor at (50,60)
    // with a delta of (5,-3) is moved towards (55,57) before the constraints apply.
    val updatedCropRegion = CropGeometryUtils.updateCropRegionWithBusinessConstraints(
        cropEditorState.cropRegion,
        activeAnchor,
        currentAnchor.x + dragDelta.x,
        currentAnchor.y + dragDelta.y,
        cropEditorState.imageBounds,
        cropEditorConfig.cropShape
    )
    
    val updatedCropEditorState = cropEditorState.copy(
        cropRegion = updatedCropRegion,
        anchorPoints = CropGeometryUtils.createDefaultAnchorPoints(updatedCropRegion)
    )
    
    onCropEditorStateUpdate(updatedCropEditorState)
}

/**
 * 處理錨點拖拽 - 使用 PointerInputChange 中的指標位置進行精確的位置計算
 */
private fun handleDragUpdateWithPointer(
    cropEditorState: CropEditorState,
    currentPosition: Long,
    cropEditorConfig: CropEditorConfiguration,
    onCropEditorStateUpdate: (CropEditorState) -> Unit
) {
    // With no active anchor in the state, the pointer move produces no state update.
    val activeAnchor = cropEditorState.activeDragAnchor ?: return
    // The absolute pointer position becomes the anchor target, so the anchor jumps to the finger
    // even if the touch began a few pixels away within the detection radius.
    val currentPointerPosition = Offset(
        x = Float.fromBits((currentPosition shr 32).toInt()),
        y = Float.fromBits((currentPosition and 0xFFFFFFFFL).toInt())
    )
    
    // 使用統一的幾何計算函數更新裁切區域，確保 BusinessConstraints 被正確應用
    val updatedCropRegion = CropGeometryUtils.updateCropRegionWithBusinessConstraints(
        cropEditorState.cropRegion,
        activeAnchor,
        currentPointerPosition.x,
        currentPointerPosition.y,
        cropEditorState.imageBounds,
        cropEditorConfig.cropShape
    )
    
    // Anchors are regenerated from the constrained region, so they always match the region's new
    // corners and edges rather than the raw pointer.
    val updatedCropEditorState = cropEditorState.copy(
        cropRegion = updatedCropRegion,
        anchorPoints = CropGeometryUtils.createDefaultAnchorPoints(updatedCropRegion)
    )
    
    // Called on every drag event, so the caller receives one state update per pointer move.
    onCropEditorStateUpdate(updatedCropEditorState)
}

/**
 * 處理整個裁切區域域拖拽
 */
private fun handleDragWholeRegion(
    cropEditorState: CropEditorState,
    dragDelta: Offset,
    onCropEditorStateUpdate: (CropEditorState) -> Unit
) {
    // imageBounds is passed alongside the delta so the translation function can keep the moved
    // region relative to the image.
    val translatedCropRegion = CropGeometryUtils.translateCropRegionWithBounds(
        cropEditorState.cropRegion,
        dragDelta.x,
        dragDelta.y,
        cropEditorState.imageBounds
    )
    
    // Rebuilding the anchors here keeps later nearest-anchor hit tests aligned with the moved
    // region.
    val updatedCropEditorState = cropEditorState.copy(
        cropRegion = translatedCropRegion,
        anchorPoints = CropGeometryUtils.createDefaultAnchorPoints(translatedCropRegion)
    )
    
    // The update keeps isDraggingAnchor and activeDragAnchor unchanged, since copy alters only the
    // region and the anchors.
    onCropEditorStateUpdate(updatedCropEditorState)
}
