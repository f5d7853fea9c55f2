/*
 * Host callbacks that the PDF view uses for default text color, deletions, form copy, image
 * cloning, repeat pages and text input. onInputText returns its text, ARGB color and alignment
 * through onResult instead of a return value.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage

interface PDFViewEngine {

    fun getDefaultTextColor(isTimestamp: Boolean): Int

    fun onDeleteServerSavedSignObject(graphics: GraphicsControlPoint)

    fun onDeleteSameRootImage(graphics: GraphicsImage)

    fun onCopyGraphicsForm(graphicsHqForm: GraphicsHqForm)

    fun onCloneableImageEffect(image: GraphicsImage)

    fun onSpecifyRepeatPages(graphics: GraphicsImage)

    /** 输入文本，结果通过 onResult 回调（文本、颜色 ARGB、对齐方式，与 TextEditorState 相同） */
    fun onInputText(
        initialText: String, isTimestamp: Boolean,
        onResult: (String, Int, Int) -> Unit,
    )
}
