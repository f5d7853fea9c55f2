/*
 * Drives the media picking and image editing flow: camera capture, gallery selection, local file
 * picking, and editing of the chosen photos (rotate, crop, enhance, matting), ending with a
 * generated file or a navigation event. All screen data lives in one MediaUiState, replaced
 * through updateUiState copies. photoList is the working set, systemPhotoList mirrors the gallery
 * grid, and currentEditPhotoIndex picks the photo that editing acts on. Most actions run inside
 * launchSafely, take a snapshot of uiState.value, rebuild only the affected list entry, and write
 * the new list back. Results leave through sendNavigationEvent rather than return values, except
 * onGallerySelectionComplete, which returns its list to the caller.
 */
package com.nj.wellsign.features.media.presentation.viewmodel

import android.content.Context

import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.component.crop.CropOperationResult
import com.nj.wellsign.core.component.crop.CropRegionGeometry
import com.nj.wellsign.core.component.crop.ImageBounds
import com.nj.wellsign.core.component.crop.ImageCropProcessor
import com.nj.wellsign.core.component.crop.ImageSourceProvider
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.features.media.domain.data.LocalFileResult
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.PhotoSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.features.media.domain.data.isSingleSelect
import com.nj.wellsign.features.media.domain.data.isTemplate
import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.CompressMediaIPhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.EnhanceImageUseCase
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase
import com.nj.wellsign.features.media.domain.usecase.MergeImageUseCase
import com.nj.wellsign.features.media.domain.usecase.ObtainGalleryPhotoUseCase
import com.nj.wellsign.features.media.domain.usecase.ValidateLocalFileResultUseCase
import com.nj.wellsign.features.media.presentation.navigation.MediaNavigationEvent
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.state.capturedCount

import com.luck.picture.lib.entity.LocalMedia

import androidx.activity.result.ActivityResult

import androidx.camera.core.ImageCapture

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The injected use cases do the heavy work: capture, gallery query, file validation, compression,
 * enhancement, matting, file generation and merging. The view model only sequences them and folds
 * their results into state.
 */
class MediaViewModel @Inject constructor(
    private val capturePhotoUseCase: CapturePhotoUseCase,
    private val obtainGalleryPhotoUseCase: ObtainGalleryPhotoUseCase,
    private val validateLocalFileResultUseCase: ValidateLocalFileResultUseCase,
    private val compressMediaIPhotoUseCase: CompressMediaIPhotoUseCase,
    private val enhanceImageUseCase: EnhanceImageUseCase,
    private val mattingImageUseCase: MattingImageUseCase,
    private val generateImageFileUseCase: GenerateImageFileUseCase,
    private val mergeImageUseCase: MergeImageUseCase
) : BaseViewModel<MediaUiState, MediaNavigationEvent>() {

    /**
     * Starts from a default MediaUiState; initMediaUiState must run first so that mediaSpec and
     * photoSpec reflect the caller's request.
     */
    override fun getInitialState() = MediaUiState()

    /* ------------------------------ 公共方法 -------------------------------- */

    /**
     * 初始化多媒体状态
     */
    fun initMediaUiState(mediaSpec: MediaSpec) {
        // photoSpec follows the source: MediaSource.Camera gives PhotoSpec.Capture, and every
        // other source gives PhotoSpec.Selection.
        updateUiState {
            copy(
                mediaSpec = mediaSpec,
                photoSpec = if (mediaSpec.source == MediaSource.Camera) PhotoSpec.Capture else PhotoSpec.Selection
            )
        }
    }

    /**
     * 初始化图库状态
     */
    fun initGalleryState(context: Context) {
        launchSafely(
            showLoading = true
        ) {
            // The snapshot is read before the gallery query, so a gallery photo is marked selected
            // when its id matches a photo already in photoList. For example, with ids 5 and 9
            // already taken, those two tiles come back checked.
            val uiState = uiState.value
            val list = obtainGalleryPhotoUseCase(context).map { sysPhoto ->
                MediaPhoto(
                    sysPhoto,
                    uiState.photoList.any { it.media.id == sysPhoto.id }
                )
            }
            updateUiState { withSystemPhotoList(list) }
        }
    }

    /**
     * 初始化图片编辑状态，加载每张图片的位图
     */
    fun initImageEditorUiState(context: Context) {
        launchSafely {
            val uiState = uiState.value
            // Decoding runs on the IO dispatcher, and each bitmap is loaded with a 2048 by 2048
            // size cap. If both path and realPath fail to decode, the whole list load fails and
            // state is left unchanged.
            val updatedList = withContext(Dispatchers.IO) {
                uiState.photoList.map { photo ->
                    val bitmap = ImageUtils.getBitmap(photo.media.path, 2048, 2048)
                        ?: ImageUtils.getBitmap(photo.media.realPath, 2048, 2048)
                        ?: throw Throwable("出错了，获取图片失败")
                    // origin and current start as the same bitmap, and applyEnhance is cleared.
                    // This gives reset and enhance a clean baseline for each photo.
                    photo.copy(origin = bitmap, current = bitmap, applyEnhance = false)
                }
            }
            updateUiState { withPhotoList(updatedList) }
        }
    }

    /**
     * 重置当前编辑图片
     */
    fun onResetCurrentImage() {
        launchSafely {
            val uiState = uiState.value
            val index = uiState.currentEditPhotoIndex
            val item = uiState.photoList.getOrNull(index) ?: throw Throwable("出错了")

            // Nothing has changed when current is still the origin bitmap, as right after
            // initImageEditorUiState. In that case no toast appears and state is not rewritten.
            if (item.current == item.origin) return@launchSafely

            val updatedList = uiState.photoList.mapIndexed { i, photo ->
                if (i != index) return@mapIndexed photo
                // Clearing applyEnhance lets onEnhanceCurrentImage run again on this photo after
                // the reset.
                photo.copy(current = item.origin, applyEnhance = false)
            }
            TipsToast.success.show("已恢复到原图片")
            updateUiState { withPhotoList(updatedList) }
        }
    }

    /**
     * 编辑完成
     */
    fun onEditComplete(
        context: Context,
        cropProcessor: ImageCropProcessor,
        imageSource: ImageSourceProvider
    ) {
        launchSafely {

            val uiState = uiState.value

            val isTemplateMode = uiState.mediaSpec.isTemplate()

            // Template specs go through matting, which also generates the file. Other specs
            // generate the file directly. Both paths start their own launchSafely block, so this
            // outer block only chooses between them.
            if(isTemplateMode){
                onMattingCurrentImage(context, cropProcessor, imageSource)
            }else{
                generateImageFile(context)
            }

        }
    }

    /**
     * 编辑图片-旋转
     */
    fun onRotateCurrentImage(
        processor: ImageCropProcessor,
        imageSource: ImageSourceProvider
    ) {
        launchSafely {
            // The rotated bitmap comes from imageSource, not from the stored current bitmap. Each
            // call turns by -90 degrees, so four calls bring the image back to its starting
            // orientation.
            val result = processor.rotateImage(imageSource, -90f)

            // An Error result is rethrown with its message. Any other non-Success variant raises
            // NoWhenBranchMatchedException, so only a Success reaches the state update.
            if (result is CropOperationResult.Error) {
                throw Throwable(result.errorMessage)
            }

            if (result !is CropOperationResult.Success) {
                throw NoWhenBranchMatchedException()
            }

            val uiState = uiState.value
            val index = uiState.currentEditPhotoIndex
            val item = uiState.photoList.getOrNull(index) ?: throw Throwable("出错了")

            val updatedList = uiState.photoList.mapIndexed { i, photo ->
                if (i != index) return@mapIndexed photo
                // Only current is replaced; origin is kept, so onResetCurrentImage can still
                // return to the image as first loaded.
                item.copy(current = result.croppedBitmap)
            }
            updateUiState { withPhotoList(updatedList) }
        }
    }

    /**
     * 编辑图片-裁切
     */
    fun onCropCurrentImage(
        processor: ImageCropProcessor,
        imageSource: ImageSourceProvider,
        cropRegion: CropRegionGeometry,
        imageBounds: ImageBounds
    ) {
        launchSafely {

            // The crop region is mapped against imageBounds by the processor. Errors are handled
            // in the same way as in rotation.
            val result =
                processor.cropImage(imageSource, cropRegion, imageBounds = imageBounds)

            if (result is CropOperationResult.Error) {
                throw Throwable(result.errorMessage)
            }

            if (result !is CropOperationResult.Success) {
                throw NoWhenBranchMatchedException()
            }

            val uiState = uiState.value
            val index = uiState.currentEditPhotoIndex
            val item = uiState.photoList.getOrNull(index) ?: throw Throwable("出错了")
            val updatedList = uiState.photoList.mapIndexed { i, photo ->
                if (i != index) return@mapIndexed photo
                // As with rotation, the crop replaces current and leaves origin and applyEnhance
                // as they were.
                item.copy(current = result.croppedBitmap)
            }
            updateUiState { withPhotoList(updatedList) }
        }
    }

    /**
     * 编辑图片-增强
     */
    fun onEnhanceCurrentImage(
        cropProcessor: ImageCropProcessor,
        imageSource: ImageSourceProvider
    ) {
        launchSafely(
            showLoading = true
        ) {
            // The loading overlay is already shown by showLoading, and this step swaps in the
            // enhancement message.
            updateLoadingState { withEnhancingMessage() }

            val lastState = uiState.value
            val index = lastState.currentEditPhotoIndex
            val item = lastState.photoList.getOrNull(index) ?: error("出错了")

            // A photo is enhanced at most once. Only reset or reloading the editor clears
            // applyEnhance, while rotation and crop leave it set.
            if (item.applyEnhance) return@launchSafely

            // Enhancement starts from the bitmap currently provided by imageSource, so earlier
            // rotations or crops carry into the result.
            val originBitmap = cropProcessor.loadBitmapFromSource(imageSource) ?: error("出错了")

            val updatedBitmap = enhanceImageUseCase(
                bitmap = originBitmap
            )

            val updatedList = lastState.photoList.mapIndexed { i, photo ->
                if (i != index) return@mapIndexed photo
                photo.copy(
                    current = updatedBitmap,
                    applyEnhance = true
                )
            }
            // Besides storing the new list, this also sets hasEnhanced on the state.
            updateUiState { withPhotoListEnhanced(updatedList) }
        }
    }

    /**
     * 相册-选择图片状态更改
     */
    fun onMediaImageCheckStateChange(position: Int) {
        launchSafely {
            val newPhotoList = uiState.value.systemPhotoList

            // position indexes systemPhotoList directly; a position outside it throws before any
            // state change.
            val isSelected = newPhotoList[position].isSelected

            // In single-select mode exactly one photo ends up selected, even when the tapped photo
            // was already selected.
            val updatedList = if (uiState.value.mediaSpec.isSingleSelect()) {
                //单选处理
                newPhotoList.mapIndexed { i, photo ->
                    photo.copy(isSelected = i == position)
                }
            }else{
                //多选处理
                if (isSelected) {
                    //取消选择
                    newPhotoList.mapIndexed { i, photo ->
                        photo.copy(
                            isSelected = when {
                                i == position -> false
                                else -> photo.isSelected
                            }
                        )
                    }
                } else {
                    // The limit counts gallery checks plus photos already in photoList. With
                    // maxSelectCount 9, 3 photos in photoList and 6 checked, 9 >= 9 blocks the new
                    // selection and shows the warning.
                    val selectedCount = newPhotoList.count { it.isSelected }
                    val count = selectedCount + uiState.value.photoList.size
                    //判断选择数量
                    if (count >= uiState.value.mediaSpec.maxSelectCount) {
                        TipsToast.warnings.show(
                            if (uiState.value.mediaSpec is MediaSpec.SignFlowAttachment) {
                                "最多可添加10个附件"
                            } else {
                                "最多只能选中${uiState.value.mediaSpec.maxSelectCount}张图片"
                            }
                        )
                        // Returning here leaves systemPhotoList untouched, so the tapped tile
                        // stays unchecked.
                        return@launchSafely
                    }
                    //选择
                    newPhotoList.mapIndexed { i, photo ->
                        photo.copy(
                            isSelected = when {
                                i == position -> true
                                else -> photo.isSelected
                            }
                        )
                    }
                }
            }
            updateUiState { withSystemPhotoList(updatedList) }
        }
    }

    /**
     * 相册-选择图片完成
     */
    suspend fun onGallerySelectionComplete(context: Context, selectedImageList: List<MediaPhoto>, skipCompression: Boolean): List<MediaPhoto> {
        // This is a suspend function running in the caller's coroutine, so it drives the loading
        // flag itself instead of using launchSafely.
        updateLoadingState { copy(isLoading = true) }
        val compressed = try {
            compressMediaIPhotoUseCase(
                context, selectedImageList.map { it.media }, skipCompression
            )
        } finally {
            // The finally block clears the loading flag even when compression throws, and the
            // exception still reaches the caller.
            updateLoadingState { copy(isLoading = false) }
        }
        // The compressed media are wrapped in new MediaPhoto objects and returned. photoList is
        // not updated here.
        return compressed.map {
            MediaPhoto(
                media = it,
            )
        }
    }

    /**
     * 调整照片顺序
     */
    fun onPhotoMoved(fromIndex: Int, toIndex: Int) {
        val currentPreviewList = uiState.value.photoList.toMutableList()
        // toIndex is applied to the list after removal. For example, [A,B,C] moved from 0 to 2
        // becomes [B,C,A]. Out-of-range indices throw straight to the caller, because this runs
        // outside launchSafely.
        currentPreviewList.add(toIndex, currentPreviewList.removeAt(fromIndex))
        updateUiState { withPhotoList(currentPreviewList) }
    }

    /**
     * 拍摄照片
     */
    fun capturePhoto(context: Context, captureTarget: ImageCapture?) {
        launchSafely {

            val uiState = uiState.value

            // The preview is cleared even if the limit check below stops the capture.
            if (uiState.previewPhoto != null) {
                updateUiState { clearPreview() }
            }

            // The check uses >=, so a capture is refused once capturedCount reaches
            // maxSelectCount.
            if (uiState.capturedCount >= uiState.mediaSpec.maxSelectCount) {
                TipsToast.warnings.show(
                    if (uiState.mediaSpec is MediaSpec.SignFlowAttachment) {
                        "最多可添加10个附件"
                    } else {
                        "最多只能拍${uiState.mediaSpec.maxSelectCount}张照片"
                    }
                )
                // Throwing CancellationException ends the block after the warning, instead of the
                // Throwable used for real errors.
                throw CancellationException()
            }

            val media = capturePhotoUseCase(context, captureTarget)

            // The new photo is appended to the photoList from the snapshot read before capture.
            updateUiState {
                withPhotoList(
                    list = uiState.photoList.toMutableList().apply {
                        add(MediaPhoto(media))
                    }
                )
            }
        }
    }

    /**
     * 本地文件选择结果处理
     */
    fun onLocalFileSelectionResult(context: Context, localFileSelection: ActivityResult?) {
        launchSafely {

            val uiState = uiState.value

            val validatedResult =
                validateLocalFileResultUseCase(context, uiState.mediaSpec, localFileSelection)

            // The validated result is checked in order: Cancel, then NoneSupport, then Error, and
            // only Success continues.
            if (validatedResult is LocalFileResult.Cancel) {
                sendNavigationEvent(MediaNavigationEvent.Cancel)
                return@launchSafely
            }

            if (validatedResult is LocalFileResult.NoneSupport) {
                sendNavigationEvent(MediaNavigationEvent.NoneSupportFileFormat)
                return@launchSafely
            }

            if (validatedResult !is LocalFileResult.Success) {

                // An Error shows its message and then cancels the flow. Any unexpected variant
                // raises NoWhenBranchMatchedException.
                if (validatedResult !is LocalFileResult.Error) {
                    throw NoWhenBranchMatchedException()
                }

                TipsToast.warnings.show(validatedResult.message)
                sendNavigationEvent(MediaNavigationEvent.Cancel)
                return@launchSafely
            }

            val media = validatedResult.media

            // Files that are not for image insertion are forwarded uncompressed. Sign-flow
            // attachments are wrapped in a one-item list, and others are sent as a single media.
            if (!uiState.mediaSpec.isInsertImage()) {
                val event = if (uiState.mediaSpec is MediaSpec.SignFlowAttachment) {
                    MediaNavigationEvent.OnSignFlowAttachmentSelect(uiState.mediaSpec, listOf(media))
                } else {
                    MediaNavigationEvent.OnLocalFileSelect(uiState.mediaSpec, media)
                }
                sendNavigationEvent(event)
                return@launchSafely
            }

            // Insert-image files always go through compression (skipCompression is false), and the
            // first returned item is used. An empty result would throw here.
            val compressed = compressMediaIPhotoUseCase(
                context, listOf(media), false
            ).first()

            sendNavigationEvent(MediaNavigationEvent.OnLocalFileSelect(uiState.mediaSpec, compressed))
        }
    }

    /**
     * 删除照片
     */
    fun onDeletePhoto(position: Int) {
        val currentState = uiState.value
        val currentSelectedList = currentState.photoList.toMutableList()
        val nextPreviewPhoto = run {
            val previewPhoto = currentState.previewPhoto ?: return@run null
            // The deleted entry is checked against previewPhoto before removal. The preview is
            // dropped only when it shows the photo being deleted.
            if (currentState.photoList[position].media == previewPhoto) {
                null
            } else {
                previewPhoto
            }
        }
        // Removal happens after that check. An out-of-range position throws to the caller, since
        // this runs outside launchSafely.
        currentSelectedList.removeAt(position)
        updateUiState {
            copy(
                photoList = currentSelectedList,
                previewPhoto = nextPreviewPhoto
            )
        }
    }

    /**
     * 确认签署流程附件，需要时生成合成图
     */
    fun onSignFlowAttachmentConfirmation(context: Context) {
        launchSafely {

            val uiState = uiState.value
            val selectedList = uiState.photoList

            // An empty photoList stops confirmation with a warning and the same
            // CancellationException exit used for capture limits.
            if (uiState.photoList.isEmpty()) {
                TipsToast.warnings.show("请先添加图片")
                throw CancellationException()
            }

            val mediaSpec = uiState.mediaSpec

            // The 10-item cap is checked only when not merging, because merging yields a single
            // file. For example, selectedCount 7 plus 4 captured gives 11 and is refused, while 7
            // plus 3 passes.
            if (mediaSpec is MediaSpec.SignFlowAttachment && !uiState.mergeStatus) {
                val maxCount = mediaSpec.selectedCount + uiState.capturedCount
                if (maxCount > 10) {
                    TipsToast.warnings.show("最多可添加10个附件")
                    throw CancellationException()
                }
            }

            // Without merge, every photo's media is sent. With merge on a sign-flow attachment,
            // all paths become one file named mergeFileName. With merge on any other spec, the
            // photos are sent unmerged.
            val mediaFileList = when {

                !uiState.mergeStatus -> selectedList.map { it.media }

                mediaSpec is MediaSpec.SignFlowAttachment -> {
                    val savedPath = mergeImageUseCase(
                        fileName = uiState.mergeFileName,
                        imageList = selectedList.map { it.media.path }
                    )
                    // A null or empty saved path stops the flow with an exception, so no
                    // navigation event is sent.
                    if (savedPath.isNullOrEmpty()) {
                        throw IllegalStateException("merge image failed")
                    }

                    // The merged image is turned into a single LocalMedia, so the attachment list
                    // has exactly one entry.
                    listOf(LocalMedia.generateLocalMedia(context, savedPath))
                }

                else -> selectedList.map { it.media }
            }

            sendNavigationEvent(MediaNavigationEvent.OnSignFlowAttachmentSelect(uiState.mediaSpec, mediaFileList))
        }
    }

    /**
     * 生成文件
     */
    fun generateImageFile(context: Context) {
        launchSafely(showLoading = true) {
            // The processing message replaces the default loading text while the file is
            // generated.
            updateLoadingState { withProcessingMessage() }
            val uiState = uiState.value
            // The file is generated from the whole photoList, not only the current photo, using
            // imageFileName as the import name. The use case's result travels in OnEditComplete.
            sendNavigationEvent(
                MediaNavigationEvent.OnEditComplete(
                    uiState.mediaSpec,
                    generateImageFileUseCase(
                        context = context,
                        photos = uiState.photoList,
                        currentSpec = uiState.mediaSpec,
                        importFileName = uiState.imageFileName
                    )
                )
            )
        }
    }

    /* ------------------------------ 私有方法 -------------------------------- */

    /**
     * 编辑图片-抠图
     */
    private fun onMattingCurrentImage(
        context: Context,
        imageCropProcessor: ImageCropProcessor,
        imageSourceProvider: ImageSourceProvider
    ) {
        launchSafely(showLoading = true) {

            updateLoadingState { withMattingMessage() }

            val uiState = uiState.value
            val index = uiState.currentEditPhotoIndex

            val bitmap =
                imageCropProcessor.loadBitmapFromSource(imageSourceProvider) ?: throw Throwable("出错了")

            // Stamp templates need a square image, so a non-square bitmap such as 800 by 600 is
            // first made square with getSquareBitmapOfFill. Other specs and square bitmaps pass
            // through unchanged.
            val photoBitmap = if (uiState.mediaSpec is MediaSpec.StampTemplate && bitmap.width != bitmap.height) {
                imageCropProcessor.getSquareBitmapOfFill(bitmap)
            } else {
                bitmap
            }

            val updatedBitmap =
                mattingImageUseCase(
                    photoBitmap
                )

            val updatedList = uiState.photoList.mapIndexed { i, photo ->
                if (i != index) return@mapIndexed photo
                photo.copy(current = updatedBitmap)
            }

            // State is updated before the file is generated, so the screen shows the cut-out while
            // generation runs.
            updateUiState { withPhotoList(updatedList) }

            // The file is built from the local updatedList rather than a fresh read of state. This
            // guarantees it contains the matting result.
            val imagePath = generateImageFileUseCase(
                context = context,
                photos = updatedList,
                currentSpec = uiState.mediaSpec,
                importFileName = uiState.imageFileName
            )

            sendNavigationEvent(MediaNavigationEvent.OnEditComplete(uiState.mediaSpec, imagePath))
        }
    }

    /**
     * The message helpers change only loadingMessage and keep the other LoadingState fields as
     * they are.
     */
    private fun LoadingState.withEnhancingMessage() = copy(
        loadingMessage = "智能高清处理中请等待..."
    )

    private fun LoadingState.withProcessingMessage() = copy(
        loadingMessage = "处理中请等待..."
    )

    private fun LoadingState.withMattingMessage() = copy(
        loadingMessage = "AI抠图中请等待..."
    )

    /**
     * The MediaUiState helpers each replace one slice of state through copy, leaving the rest
     * untouched.
     */
    private fun MediaUiState.withSystemPhotoList(newList: List<MediaPhoto>) = copy(
        systemPhotoList = newList
    )

    /**
     * This helper also sets hasEnhanced, which the plain withPhotoList helper below does not
     * touch.
     */
    private fun MediaUiState.withPhotoListEnhanced(newList: List<MediaPhoto>) = copy(
        photoList = newList,
        hasEnhanced = true
    )

    private fun MediaUiState.clearPreview() = copy(
        previewPhoto = null
    )

    private fun MediaUiState.withPhotoList(list: List<MediaPhoto>) = copy(
        photoList = list
    )

}
