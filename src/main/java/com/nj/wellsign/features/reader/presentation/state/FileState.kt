/*
 * Bundles a file's Attachment, ParseObject, id, path, pwd and two integer form-type codes into one
 * read-only value.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

data class FileState(
    val attachment: Attachment,
    val parseObject: ParseObject,
    val fileId: String,
    val filePath: String,
    val pwd: String,
    val pdfFormType: Int,
    val formType: Int
)
