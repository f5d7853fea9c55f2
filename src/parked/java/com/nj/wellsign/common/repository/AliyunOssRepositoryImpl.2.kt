package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment

internal fun buildAttachmentDownloadTasks(
    fileType: FileType,
    attachment: Attachment
): List<AttachmentDownloadTask> {
    // A missing or blank sequenceId yields no tasks for any file type.
    val sequenceId = attachment.sequenceId?.takeIf { it.isNotBlank() } ?: return emptyList()
    // DraftBox can give two tasks: originUrl saved to originLocalUrl, and ossUrl saved to
    // localUrl. Both record ossUrl as dbUrl. Sign types save originUrl to renderingUrl. Other
    // types give no tasks.
    return when (fileType) {
        is FileType.DraftBox -> listOfNotNull(
            createTask(sequenceId, attachment.originUrl, attachment.originLocalUrl, attachment.ossUrl),
            createTask(sequenceId, attachment.ossUrl, attachment.localUrl, attachment.ossUrl)
        )

        is FileType.OthersSign,
        is FileType.SelfSign -> listOfNotNull(
            createTask(sequenceId, attachment.originUrl, attachment.renderingUrl, attachment.originUrl)
        )

        is FileType.Finished -> listOfNotNull(
            createTask(sequenceId, attachment.ossUrl, attachment.localUrl, attachment.ossUrl)
        )

        else -> emptyList()
    }
}

internal fun buildOssFileNameOrNull(
    sourceFilePath: String,
    accountNo: String? = UserInfoManager.getHaoqianNo(),
    randomProvider: (Int) -> String = StringUtils::random
): String? {
    // The extension is taken after the last dot and lowercased: "a/Doc.PDF" gives "pdf". "doc."
    // and "doc" give null.
    val extension = sourceFilePath
        .lastIndexOf('.')
        .takeIf { index -> index != -1 && index != sourceFilePath.lastIndex }
        ?.let { index -> sourceFilePath.substring(index + 1).lowercase() }
        ?.takeIf { it.isNotBlank() }
        ?: return null

    // PDF names get only a 6-character random part. Other names get "<account>_<6 random>.ext",
    // and a blank account becomes 10 random characters.
    return if (extension == "pdf") {
        "${randomProvider(6)}.$extension"
    } else {
        val accountPrefix = accountNo?.takeIf { it.isNotBlank() } ?: randomProvider(10)
        "${accountPrefix}_${randomProvider(6)}.$extension"
    }
}

internal fun resolveBucketNameOrNull(
    preferredBucketName: String?,
    fallbackBucketName: String? = TokenManager.getBucketName()
): String? {
    // A blank preferred name falls back to the token's bucket. Null if both are blank.
    return preferredBucketName?.takeIf { it.isNotBlank() }
        ?: fallbackBucketName?.takeIf { it.isNotBlank() }
}

internal fun ensureParentDirectoryExists(savePath: String) {
    // A path with no slash has no directory to create.
    val directoryPath = savePath.substringBeforeLast("/", "")
    if (directoryPath.isEmpty()) return
    // Throws if the directory is missing and cannot be made.
    if (!FileUtils.createOrExistsDir(directoryPath)) {
        throw IllegalStateException("Cannot create destination directory: $directoryPath")
    }
}

private fun createTask(
    sequenceId: String,
    remoteUrl: String?,
    localUrl: String?,
    ossUrl: String?
): AttachmentDownloadTask? {
    // Any blank URL drops this task instead of failing the whole list.
    val normalizedRemoteUrl = remoteUrl?.takeIf { it.isNotBlank() } ?: return null
    val normalizedLocalUrl = localUrl?.takeIf { it.isNotBlank() } ?: return null
    val normalizedOssUrl = ossUrl?.takeIf { it.isNotBlank() } ?: return null
    return AttachmentDownloadTask(
        sequenceId = sequenceId,
        remoteUrl = normalizedRemoteUrl,
        savePath = normalizedLocalUrl,
        dbUrl = normalizedOssUrl
    )
}

internal fun isAttachmentFileReady(
    fileType: FileType,
    attachment: Attachment
): Boolean {
    return when (fileType) {
        is FileType.DraftBox -> FileUtils.isFileExists(attachment.localUrl) && FileUtils.isFileExists(attachment.originLocalUrl)
        is FileType.OthersSign,
        is FileType.SelfSign -> FileUtils.isFileExists(attachment.renderingUrl)
        else -> FileUtils.isFileExists(attachment.localUrl)
    }
}

internal fun isPreviewResultFileType(fileType: FileType): Boolean {
    return fileType is FileType.DraftBox || fileType is FileType.Finished
}

internal fun isSignRenderingFileType(fileType: FileType): Boolean {
    return fileType is FileType.OthersSign || fileType is FileType.SelfSign
}

internal fun nonBlankOrNull(value: String?): String? {
    return value?.takeIf { it.isNotBlank() }
}

internal fun resolveAttachmentRemoteUrl(
    fileType: FileType,
    attachment: Attachment
): String? {
    // Preview types are checked before sign types. Other types give null.
    if (isPreviewResultFileType(fileType)) return attachment.ossUrl
    if (isSignRenderingFileType(fileType)) return attachment.originUrl
    return null
}
