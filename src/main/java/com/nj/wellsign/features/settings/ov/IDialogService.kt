/*
 * Shared dialog helpers that any implementer gets by default: each method casts the implementing
 * object to FragmentActivity, so only activities of that type may implement it, and any other
 * receiver fails with ClassCastException. Each method builds a CommonDialog or InputTextDialog,
 * fills in its texts, hooks the caller's lambda to the positive button and shows the dialog at
 * once.
 */
package com.nj.wellsign.features.settings.ov

import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.dialog.CommonDialog
import com.nj.wellsign.features.main.files.folder.ov.InputTextDialog

interface IDialogService {
    /**
     * Informational only: the single button has no listener attached, so pressing it just closes
     * the dialog.
     */
    fun showOpenSignBoxFileInterceptDialog() {
        CommonDialog.Builder(this as FragmentActivity).showClosingIcon(false)
            .setSingleButton()
            .setTitle("打开文件失败")
            .setMessage("""
                文件中包含签字格子，
                请到小程序中进行查看
            """.trimIndent()).create().show()
    }

    /**
     * The app name is placed into the message; launch runs only when the user presses the allow
     * button, and this method never starts the app itself.
     */
    fun showLaunchThirdAppDialog(app: String, launch: ()->Unit) {
        CommonDialog.Builder(this as FragmentActivity).setTitle("提示")
            .setMessage("“好签”想要打开${app}，是否允许？")
            .setPositiveButton("允许")
            .setPositiveListener(launch)
            .create()
            .show()
    }


    /**
     * 显示输入文件文字对话框
     * @param title 标题
     * @param defaultText 默认文字
     * @param hint 提示
     * @param maxLength 限定长度
     * @param positiveBlock 回调
     */
    fun showInputTextDialog(
        title: String, defaultText: String? = null, hint: String? = null, maxLength: Int = 85,
        positiveBlock: (String) -> Unit
    ) {
        // The text the user confirms is passed to positiveBlock; maxLength defaults to 85 when the
        // caller gives none.
        InputTextDialog.Builder(this as FragmentActivity)
            .setTitleOrIgnore(title)
            .setDefaultTextOrIgnore(defaultText)
            .setHintOrIgnore(hint)
            .setMaxLength(maxLength)
            .setPositiveListener(positiveBlock)
            .create()
            .show()
    }

    /**
     * The folder name is inserted into the confirmation message; deleteBlock does the actual
     * deletion and runs only on the positive button.
     */
    fun showDeleteFolderDialog(
        folderName: String, deleteBlock: () -> Unit
    ) {
        CommonDialog.Builder(this as FragmentActivity).showClosingIcon(false)
            .setTitle("确认删除").setMessage("确认删除《${folderName}》文件夹及其文件吗").setPositiveListener(deleteBlock).create()
            .show()
    }

    /**
     * Only the confirm button triggers onConfirmedBlock; dismissing the dialog deletes nothing.
     */
    fun showDeleteFileDialog(onConfirmedBlock:()->Unit){
        CommonDialog.Builder(this as FragmentActivity).showClosingIcon(false)
            .setTitle("删除文件")
            .setMessage("删除后不可恢复，确认删除文件？")
            .setPositiveButton("确定")
            .setPositiveListener(onConfirmedBlock)
            .create()
            .show()
    }
}
