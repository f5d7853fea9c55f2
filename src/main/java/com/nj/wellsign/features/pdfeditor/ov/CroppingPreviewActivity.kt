/*
 * Opens a cropped PDF preview from the path and password in the intent and lets the user save the
 * cropped pages. Saving goes through a PdfEditorViewModel kept in a VMStore shared under the key
 * PdfEditorViewModel. This screen reuses the instance held by that store, or creates the store if
 * none exists yet.
 */
package com.nj.wellsign.features.pdfeditor.ov

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.random
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.titlebar.TitleBar
import com.nj.wellsign.databinding.ActivityCroppingPreviewBinding

class CroppingPreviewActivity : BaseViewBindingActivity<ActivityCroppingPreviewBinding>() {

    companion object {
        private const val CROPPING_PREVIEW_FILE_PATH_KEY = "cropping_preview_file_path"
        private const val CROPPING_PREVIEW_FILE_PASSWORD_KEY =
            "cropping_preview_file_password"

        fun start(previewFilePath: String, openPassword: String?) {
            startActivityCompat(CroppingPreviewActivity::class.java) {
                it.putExtra(CROPPING_PREVIEW_FILE_PATH_KEY, previewFilePath)
                // A null password is stored as it is; init turns a missing value into an empty
                // string before opening the file.
                it.putExtra(CROPPING_PREVIEW_FILE_PASSWORD_KEY, openPassword)
            }
        }
    }

    /**
     * Set in init; the save button's click handler reads it, so init must have run before that
     * handler fires.
     */
    private lateinit var previewFilePath: String

    // The view model is shared with the other editor screens through the "PdfEditorViewModel" store.
    private val viewModel: PdfEditorViewModel by run {
        val store: VMStore =
            if (vMStores.keys.contains("PdfEditorViewModel")) {
                vMStores["PdfEditorViewModel"]!!
            } else {
                VMStore()
                    .also {
                        vMStores["PdfEditorViewModel"] = it
                    }
            }
        store.register(this)
        // If the shared store already holds a PdfEditorViewModel it is returned; otherwise
        // NewInstanceFactory builds one through its no-argument constructor and keeps it in that
        // store.
        ViewModelLazy(
            PdfEditorViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() })
    }

    override fun init() {
        // start always supplies the path, so the non-null assertion holds for screens opened
        // through it; a missing extra throws here.
        previewFilePath = intent?.getStringExtra(CROPPING_PREVIEW_FILE_PATH_KEY)!!
        val openPassword = intent?.getStringExtra(CROPPING_PREVIEW_FILE_PASSWORD_KEY) ?: ""
        mBinding.pdfview.openOfflineFile(random(10), previewFilePath, openPassword, 2) { _, _ -> }
    }

    override fun onRightClick(titleBar: TitleBar) {
        finish()
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.tvSaveCroppedPages.radius(8).onClick {
            viewModel.saveCroppedPages(previewFilePath)
        }
    }

}
