/*
 * Prepares a move of selected attachments by storing their sequence ids and parent file objects on
 * the view model. It then counts every attachment of those parents and opens one of two activities
 * depending on whether the whole set was selected. Both view model fields are assigned before
 * either activity is started.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.parse.ParseObject

suspend fun prepareMoveFiles(attachmentList: List<Attachment>? = null, model: FoldersViewModel) {
    // A null or empty selection returns without changing the view model.
    if (attachmentList.isNullOrEmpty()) return
    // Attachments without a sequence id are left out of the checked ids.
    val checkedIdList = attachmentList.mapNotNull { it.sequenceId }.toMutableList()
    model.checkedAttachmentIdList = checkedIdList

    // 查找这些选中附件的父文件夹，这样才能查询该文件夹的全部子附件
    val parentObjectIdList = attachmentList.mapNotNull { it.objectId }

    val movingFileObjects = mutableListOf<ParseObject>()
    // toSet fetches a shared parent only once. If any selected attachment is Finished, every
    // parent is fetched as Finished, otherwise as DraftBox, and fetches returning null are
    // skipped.
    parentObjectIdList.toSet().forEach { its ->
        getParseRepository().getByIdWithSessionToken(if (attachmentList.any { it.className == FileType.Finished.className }) {
            FileType.Finished
        } else {
            FileType.DraftBox
        }, its)?.let {
            movingFileObjects.add(it)
        }
    }
    model.movingFileObjects = movingFileObjects

    // 查找全部子附件，如果和选中数量不等则需要先提示
    val allAttachmentList = mutableListOf<Attachment>()
    model.movingFileObjects!!.forEach { parseObject ->
        val list = getAttachments(parseObject) ?: listOf()
        allAttachmentList.addAll(list)
    }
    // Counts are compared, not ids. For example, selecting 3 attachments from a parent holding 5
    // gives 5 against 3, so MoveUncheckAttachmentActivity opens.
    if (allAttachmentList.size == attachmentList.size) {
        startActivityCompat(SelectFolderActivity::class.java)
    } else {
        startActivityCompat(MoveUncheckAttachmentActivity::class.java)
    }
}
