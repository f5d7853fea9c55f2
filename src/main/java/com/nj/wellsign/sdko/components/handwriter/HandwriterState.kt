/*
 * Holds the handwriter's UI state as Compose snapshot state, so composables that read the getters
 * recompose when it changes. Public methods change that state and report each change as a
 * HandwriterEvent through eventState. Mode changes go through updateMode, which can post an info
 * message and opens or closes the pen settings window. Both callbacks are held as State and read
 * at call time, so the latest lambdas are used without rebuilding the object. show and dismiss
 * toggle visibility, and dismiss also returns to gesture mode.
 */
package com.nj.wellsign.sdko.components.handwriter

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

class HandwriterState(
    private val eventState: State<(HandwriterEvent) -> Unit>,
    private val infoMessageState: State<(String) -> Unit>,
) {
    private val isHandwriterVisibleMutableState = mutableStateOf(false)
    private val modeMutableState = mutableStateOf<HandwriterMode>(HandwriterMode.Gesture)
    private val isPenSettingsWindowVisibleMutableState = mutableStateOf(false)
    private val isClearHandwriterDialogVisibleMutableState = mutableStateOf(false)
    private val currentColorMutableState = mutableStateOf(HandwriterPenColor.Black)
    /**
     * Starts at the 3.0f default. setPenThickness only stores whole values from 1 to 10.
     */
    private val currentThicknessMutableState = mutableFloatStateOf(HANDWRITER_DEFAULT_THICKNESS)
    private val autoDetectPenMutableState = mutableStateOf(false)

    val autoDetectPenState: Boolean
        get() = autoDetectPenMutableState.value

    val currentColor: HandwriterPenColor
        get() = currentColorMutableState.value

    val currentThickness: Float
        get() = currentThicknessMutableState.floatValue

    val mode: HandwriterMode
        get() = modeMutableState.value

    val isClearHandwriterDialogVisible: Boolean
        get() = isClearHandwriterDialogVisibleMutableState.value

    val isEraseMode: Boolean
        get() = mode == HandwriterMode.Erase

    val isGestureMode: Boolean
        get() = mode == HandwriterMode.Gesture

    val isHandwriterVisible: Boolean
        get() = isHandwriterVisibleMutableState.value

    val isPenSettingsWindowVisible: Boolean
        get() = isPenSettingsWindowVisibleMutableState.value

    val isScrawlMode: Boolean
        get() = mode == HandwriterMode.Scrawl

    /**
     * Sends the clear event before closing the confirm dialog and the pen settings. The mode stays
     * as it was.
     */
    fun clearHandwriter() {
        eventState.value(HandwriterEvent.ClearHandwriter)
        isClearHandwriterDialogVisibleMutableState.value = false
        isPenSettingsWindowVisibleMutableState.value = false
    }

    fun dismiss() {
        isHandwriterVisibleMutableState.value = false
        isClearHandwriterDialogVisibleMutableState.value = false
        eventState.value(HandwriterEvent.HandwriterVisibleChanged(false))

        // Listeners receive HandwriterVisibleChanged(false) first and then the gesture
        // PenTypeChanged, with no info message.
        updateMode(
            targetMode = HandwriterMode.Gesture,
            shouldShowWindow = false,
        )
    }

    fun hideClearHandwriterDialog() {
        isClearHandwriterDialogVisibleMutableState.value = false
    }

    fun hidePenSettingsWindow() {
        isPenSettingsWindowVisibleMutableState.value = false
    }

    fun setAutoDetectPen(autoDetectPen: Boolean) {
        autoDetectPenMutableState.value = autoDetectPen
        eventState.value(HandwriterEvent.AutoDetectPenChanged(autoDetectPen))
    }

    /**
     * Always closes the pen settings window and posts the message, even when the handwriter is
     * already erasing.
     */
    fun setEraseMode() {
        updateMode(
            targetMode = HandwriterMode.Erase,
            shouldShowWindow = false,
            infoMessage = "擦除模式",
        )
    }

    /**
     * Like erase mode, this repeats the message and closes the settings window on every call.
     */
    fun setGestureMode() {
        updateMode(
            targetMode = HandwriterMode.Gesture,
            shouldShowWindow = false,
            infoMessage = "阅览模式",
        )
    }

    fun setPenColor(penColor: HandwriterPenColor) {
        currentColorMutableState.value = penColor
        // The event carries the Compose Color rather than the enum entry.
        eventState.value(HandwriterEvent.ColorChanged(penColor.color))
    }

    fun setPenThickness(thickness: Float) {
        // Rounds, then clamps: 2.5f becomes 3 and 12.4f becomes 10. The state keeps 3.0f while the
        // event gets the Int.
        val normalizedValue = thickness.normalizePenThickness()
        currentThicknessMutableState.floatValue = normalizedValue.toFloat()
        eventState.value(HandwriterEvent.ThicknessChanged(normalizedValue))
    }

    // Entering scrawl mode opens the pen settings; tapping it again while they are open closes them.
    fun setScrawlMode() {
        val isAlreadyScrawlMode = isScrawlMode
        updateMode(
            targetMode = HandwriterMode.Scrawl,
            shouldShowWindow = !isAlreadyScrawlMode || !isPenSettingsWindowVisible,
            infoMessage = "书写模式".takeUnless { isAlreadyScrawlMode },
        )
    }

    /**
     * Mode is left unchanged, so after dismiss the handwriter reopens in gesture mode.
     */
    fun show() {
        isHandwriterVisibleMutableState.value = true
        eventState.value(HandwriterEvent.HandwriterVisibleChanged(true))
    }

    fun showClearHandwriterDialog() {
        isClearHandwriterDialogVisibleMutableState.value = true
    }

    private fun setAutoDetectPenState(value: Boolean) {
        autoDetectPenMutableState.value = value
    }

    private fun setClearHandwriterDialogVisible(value: Boolean) {
        isClearHandwriterDialogVisibleMutableState.value = value
    }

    private fun setCurrentColor(value: HandwriterPenColor) {
        currentColorMutableState.value = value
    }

    private fun setCurrentThickness(value: Float) {
        currentThicknessMutableState.floatValue = value
    }

    private fun setHandwriterVisible(value: Boolean) {
        isHandwriterVisibleMutableState.value = value
    }

    private fun setMode(value: HandwriterMode) {
        modeMutableState.value = value
    }

    private fun setPenSettingsWindowVisible(value: Boolean) {
        isPenSettingsWindowVisibleMutableState.value = value
    }

    private fun updateMode(
        targetMode: HandwriterMode,
        shouldShowWindow: Boolean,
        infoMessage: String? = null,
    ) {
        // The message is posted before the mode changes. A null message posts nothing.
        infoMessage?.let(infoMessageState.value)
        setMode(targetMode)
        // PenTypeChanged is sent on every call, even when the mode already equals targetMode.
        eventState.value(HandwriterEvent.PenTypeChanged(targetMode.penType))
        // Window visibility is set last, after listeners have been told about the new pen type.
        setPenSettingsWindowVisible(shouldShowWindow)
    }
}
