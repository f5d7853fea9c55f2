/*
 * Turns a non-empty list of Parse records into one of four reader states, each carrying a shared
 * Meta of per-file lists. create takes the file type from the first record alone, then fills Meta
 * from every record's own fields (draft box) or from the first record's attachments (the other
 * three types). withMeta swaps in a new Meta and keeps the variant and its other fields.
 * buildObjectTypeList gives one 0/1 marker per attachment, and only the draft box and finished
 * variants get a non-empty list.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject

/**
 * Every variant exposes meta, and each when over this class must name all four variants, so adding
 * one means adding a branch in withMeta and create.
 */
sealed class ReaderFileState {

    abstract val meta: Meta

    /**
     * Holds every record passed to create, with one 0/1 marker per flattened attachment.
     */
    data class DraftBox(
        val parseObjects: List<ParseObject> = emptyList(),
        val objTypeList: List<Int> = emptyList(),
        override val meta: Meta = Meta()
    ) : ReaderFileState()

    /**
     * create fills only parseObject and meta here, so signDetail stays null and the three flags
     * stay false until something else sets them.
     */
    data class OthersSign(
        val parseObject: ParseObject? = null,
        val signDetail: SignDetail? = null,
        val haveSignPermission: Boolean = false,
        val haveEditPermission: Boolean = false,
        val isStartUser: Boolean = false,
        override val meta: Meta = Meta()
    ) : ReaderFileState()

    /**
     * create leaves isOperator false and signDetail null.
     */
    data class SelfSign(
        val parseObject: ParseObject? = null,
        val isOperator: Boolean = false,
        val signDetail: SignDetail? = null,
        override val meta: Meta = Meta()
    ) : ReaderFileState()

    data class Finished(
        val parseObject: ParseObject? = null,
        val objTypeList: List<Int> = emptyList(),
        override val meta: Meta = Meta()
    ) : ReaderFileState()

    /**
     * Returns a new object of the same variant in which only meta changes.
     */
    fun withMeta(meta: Meta): ReaderFileState {
        return when (this) {
            is OthersSign -> copy(meta = meta)
            is SelfSign -> copy(meta = meta)
            is DraftBox -> copy(meta = meta)
            is Finished -> copy(meta = meta)
        }
    }

    /**
     * In the draft box the id, path, build-number and password lists have one entry per record,
     * while attachments may hold more or fewer entries; in the other variants all five lists
     * follow the first record's attachments one to one. create never sets newFileStatusList or
     * originalFile.
     */
    data class Meta(
        val fileType: FileType = FileType.DraftBox,
        val attachments: List<Attachment> = emptyList(),
        val currentFileIndex: Int = 0,

        val fileIdList: List<String> = emptyList(),
        val filePathList: List<String> = emptyList(),
        val buildNoList: List<Int> = emptyList(),
        val filePwdList: List<String> = emptyList(),
        val newFileStatusList: List<NewFileStatus> = emptyList(),
        val originalFile: Boolean = false,

        val signTogether: Boolean = false,

        val bizType: Int = 0,

        val readerType: Int = 6
    )

    companion object {
        // 1: rendered file, 0: original file
        fun buildObjectTypeList(attachments: List<Attachment>, fileType: FileType): List<Int> {
            return when {
                // Finished with three attachments gives [1, 1, 1].
                fileType is FileType.Finished -> List(attachments.size) { 1 }
                // Draft box with originUrl values "a", null and "" gives [0, 1, 1]; any other type
                // gives an empty list.
                fileType is FileType.DraftBox -> attachments.map {
                    if (it.originUrl.isNullOrEmpty()) 1 else 0
                }
                else -> emptyList()
            }
        }
        /**
         * @param readerType 阅读器类型
         */
        fun create(fileIndex: Int, parseObjects: List<ParseObject>, readerType: Int): ReaderFileState {
            // Fails with IllegalArgumentException before first() below can throw on an empty list.
            require(parseObjects.isNotEmpty()) { "parseObjects \u4e0d\u80fd\u4e3a\u7a7a\uff0c\u5426\u5219\u65e0\u6cd5\u6784\u5efa ReaderFileState" }

            val obj = parseObjects.first()
            // The class-name test runs first, so a Finished record is Finished whatever its tab
            // type; a missing or unmatched filelistTabType falls through to DraftBox.
            val type = when {
                obj.className == FileType.Finished.className -> FileType.Finished
                obj.getNumber("filelistTabType")?.toInt() == FileType.OthersSign.fileListTabType -> FileType.OthersSign
                obj.getNumber("filelistTabType")?.toInt() == FileType.SelfSign.fileListTabType -> FileType.SelfSign
                else -> FileType.DraftBox
            }

            // A signType of 2 or 3 counts as signing together, and a missing signType gives false.
            fun isSignTogether(parseObject: ParseObject): Boolean {
                return parseObject.getNumber("signType")?.toInt() == 2 ||
                        parseObject.getNumber("signType")?.toInt() == 3
            }

            return when (type) {
                is FileType.DraftBox -> {
                    // Joins the attachments of all records in order; a record with no attachment
                    // list adds nothing.
                    val attachments = parseObjects.flatMap {
                        it.getAttachments() ?: emptyList()
                    }

                    val objTypeList = buildObjectTypeList(attachments, type)

                    // Missing sequenceId, buildNo or pwd values become "" or 0, which keeps these
                    // lists the same length as parseObjects.
                    val fileId = parseObjects.map { it.getString("sequenceId") ?: "" }
                    val filePath = parseObjects.map {
                        val originUrl = it.getString("originUrl")
                        val className = it.className
                        // The original local copy is used only when originUrl is non-empty and
                        // the class is not "filed". Otherwise localUrl is used. A missing property
                        // gives "".
                        if (!originUrl.isNullOrEmpty() && className != "filed") {
                            // The cast accepts null but throws ClassCastException if the stored
                            // property is not a String.
                            it.getAdditionalProperty("originLocalUrl") as String? ?: ""
                        } else {
                            it.getAdditionalProperty("localUrl") as String? ?: ""
                        }
                    }
                    val buildNo = parseObjects.map { it.getNumber("buildNo")?.toInt() ?: 0 }
                    val pwd = parseObjects.map { it.getString("pwd") ?: "" }

                    // signTogether stays false and bizType stays 0 for draft boxes.
                    val meta = Meta(
                        fileType = type,
                        attachments = attachments,
                        currentFileIndex = fileIndex,
                        fileIdList = fileId,
                        filePathList = filePath,
                        buildNoList = buildNo,
                        filePwdList = pwd,
                        readerType = readerType,
                    )

                    DraftBox(parseObjects, objTypeList, meta)
                }
                is FileType.OthersSign -> {
                    // Only the first record is read here, and any other records are dropped.
                    val attachments = obj.getAttachments() ?: emptyList()
                    // A missing sequenceId, renderingUrl, buildNo or pwd becomes "" or 0, so the
                    // four lists stay as long as attachments.
                    val fileId = attachments.map { it.sequenceId ?: "" }
                    val filePath = attachments.map { it.renderingUrl ?: "" }
                    val buildNo = attachments.map { it.buildNo ?: 0 }
                    val pwd = attachments.map { it.pwd ?: "" }

                    val meta = Meta(
                        fileType = type,
                        attachments = attachments,
                        currentFileIndex = fileIndex,
                        fileIdList = fileId,
                        filePathList = filePath,
                        buildNoList = buildNo,
                        filePwdList = pwd,
                        signTogether = isSignTogether(obj),
                        readerType = readerType,
                    )

                    // Permission and starter flags keep their false defaults.
                    OthersSign(obj, meta = meta)
                }
                is FileType.SelfSign -> {
                    val attachments = obj.getAttachments() ?: emptyList()
                    val fileId = attachments.map { it.sequenceId ?: "" }
                    val filePath = attachments.map { it.renderingUrl ?: "" }
                    val buildNo = attachments.map { it.buildNo ?: 0 }
                    val pwd = attachments.map { it.pwd ?: "" }

                    // Unlike the other variants, self-sign sets bizType to 3.
                    val meta = Meta(
                        fileType = type,
                        attachments = attachments,
                        currentFileIndex = fileIndex,
                        fileIdList = fileId,
                        filePathList = filePath,
                        buildNoList = buildNo,
                        filePwdList = pwd,
                        signTogether = isSignTogether(obj),
                        bizType = 3,
                        readerType = readerType,
                    )

                    SelfSign(obj, meta = meta)
                }
                is FileType.Finished -> {
                    val attachments = obj.getAttachments() ?: emptyList()
                    // Gives 1 for every attachment.
                    val objType = buildObjectTypeList(attachments, type)
                    val fileId = attachments.map { it.sequenceId ?: "" }
                    val filePath = attachments.map { it.renderingUrl ?: "" }
                    val buildNo = attachments.map { it.buildNo ?: 0 }
                    val pwd = attachments.map { it.pwd ?: "" }

                    val meta = Meta(
                        fileType = type,
                        attachments = attachments,
                        currentFileIndex = fileIndex,
                        fileIdList = fileId,
                        filePathList = filePath,
                        buildNoList = buildNo,
                        filePwdList = pwd,
                        readerType = readerType,
                    )

                    // Finished gets no signTogether value, so it stays false.
                    Finished(obj, objType, meta = meta)
                }
            }
        }
    }
}
