/*
 * Holds the state and actions of a screen that captures a fingerprint or ID card photo, from the
 * camera or from the gallery. Either capturePhoto or onGallerySelection puts a picture into
 * currentPhoto. onCaptureComplete then reads that picture and turns it into the result media. The
 * variant must be set through initCaptureVariantUiState before completion, because it picks the
 * loading text and the processing path.
 */
package com.nj.wellsign.features.media.presentation.viewmodel

import android.content.Context
import com.blankj.utilcode.util.ImageUtils
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase
import com.nj.wellsign.features.media.presentation.navigation.CaptureVariantEvent
import com.nj.wellsign.features.media.presentation.state.CaptureVariantUiState
import androidx.camera.core.ImageCapture
import javax.inject.Inject

/**
 * Each of the three use cases covers one stage: taking the camera shot, matting the bitmap, and
 * writing the processed image to a file.
 */
class CaptureVariantViewModel @Inject constructor(
    private val capturePhotoUseCase: CapturePhotoUseCase,
    private val mattingImageUseCase: MattingImageUseCase,
    private val generateImageFileUseCase: GenerateImageFileUseCase,
) : BaseViewModel<CaptureVariantUiState, CaptureVariantEvent>() {

    override fun getInitialState(): CaptureVariantUiState = CaptureVariantUiState()

    /**
     * Clears any preview before the shot, so a stale preview never shows beside the new photo,
     * then stores the captured cache file as currentPhoto.
     */
    fun capturePhoto(
        context: Context,
        options: ImageCapture?
    ) = launchSafely(
        block = {
            val currentState = uiState.value
            if (currentState.previewPhoto != null) {
                // 拍摄新图片后 取消预览
                updateUiState { currentState.copy(previewPhoto = null) }
            }


            val cacheFile = capturePhotoUseCase(context, options)
            updateUiState { currentState ->
                currentState.copy(
                    currentPhoto = MediaPhoto(cacheFile)
                )
            }
        }
    )

    /**
     * Stores which kind of capture this screen runs; onCaptureComplete branches on this value.
     */
    fun initCaptureVariantUiState(variant: CaptureVariant) =
        updateUiState { it.copy(variant = variant) }

    /**
     * 拍摄完成结果异步处理
     */
    fun onCaptureComplete(context: Context) = launchSafely(
        showLoading = true,
        block = {
            val currentState = uiState.value
            val capturedPhoto = currentState.currentPhoto
                ?: throw Throwable("出错了，当前照片为空")

            val loadingMessage = if (currentState.variant is CaptureVariant.FingerprintCapture) {
                // 指纹需要耗时做抠图处理
                "指纹处理中..."
            } else {
                "图片处理中..."
            }
            updateLoadingState {
                // Only the message changes here; the loading flag itself is turned on by the
                // showLoading = true argument.
                it.copy(
                    loadingMessage = loadingMessage
                )
            }

            val sourceBitmap = (ImageUtils.getBitmap(
                capturedPhoto.media.availablePath,
                2048, 2048
            ) ?: ImageUtils.getBitmap(
                capturedPhoto.media.realPath,
                2048, 2048
            )) ?: throw Throwable("出错了，获取图片失败")

            val outputFile = when (currentState.variant) {
                // 指纹处理抠图镂空工作
                is CaptureVariant.FingerprintCapture -> {
                    // Decoding is bounded to 2048 by 2048 and tries availablePath first, then
                    // realPath. The matted bitmap replaces current in a copy of the photo, and
                    // that copy is written to a new file. A 16-character random string is passed
                    // as the last argument.
                    val mattedImage = mattingImageUseCase(sourceBitmap)
                    // 生成缓存文件
                    generateImageFileUseCase(
                        context,
                        listOf(
                            capturedPhoto.copy(
                                current = mattedImage
                            )
                        ),
                        MediaSpec.CaptureVariant,
                        StringUtils.random(16)
                    )
                }

                // 证件无需处理
                is CaptureVariant.IdCardCapture -> capturedPhoto.media
            }

            // 推送拍摄结果事件
            sendNavigationEvent(
                CaptureVariantEvent.CaptureVariantResult(
                    variant = currentState.variant,
                    media = outputFile
                )
            )
        }
    )

    /**
     * Gallery picks bypass capturePhoto, so any existing preview is left untouched; only
     * currentPhoto is replaced.
     */
    fun onGallerySelection() {
        MediaSelector.of(MediaSpec.CaptureVariant) { _, media ->
            updateUiState { it.copy(currentPhoto = MediaPhoto(media)) }
        }
    }
}
