/*
 * A bottom popup of actions for one folder. show(folder) stores the folder before opening the
 * window. updateView hides rows based on that folder's fields and the user's identities. Each
 * action row passes the stored folder to the service and then closes the window.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.Context
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.topRadius
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.LayoutFolderOperateWindowBinding
import com.parse.ParseObject

/**
 * The service is cast to Context for the base window, so whatever implements IFolderOperateService
 * must also be a Context, or construction throws ClassCastException.
 */
class FolderOperateWindow(private val mService: IFolderOperateService) :
    BaseWindow<LayoutFolderOperateWindowBinding>(mService as Context) {
    /**
     * This is null until show(folder) runs, so the action handlers pass a nullable folder to the
     * service.
     */
    private var folder: ParseObject? = null

    override fun initView() {
        mBinding.root.topRadius(12)
        mBinding.llOperationBar.radius(12)
        mBinding.clShareFolder.onClick {
            mService.shareFolder(folder)

            dismiss()
        }
        mBinding.clMigrateFile.onClick {
            mService.migrateFolder(folder)
            dismiss()
        }
        mBinding.clRenameFolder.onClick {
            mService.renameFolder(folder)
            dismiss()
        }
        mBinding.clDeleteFolder.radius(12).onClick {
            mService.deleteFolder(folder)
            dismiss()
        }
    }

    fun show(folder: ParseObject) {
        // The folder is stored before the base show(null) call, so code run by that call sees the
        // new folder.
        this.folder = folder
        show(null)
    }

    override fun updateView() {
        val parentFolderId = folder?.getString("parentFolderId")

        // Sharing is offered only for top-level folders, where parentFolderId is null or empty.
        mBinding.clShareFolder.setGone(parentFolderId.isNullOrEmpty().not())

        // Since && binds tighter than ||, migrate is hidden if the folder is nested, the folder is
        // shared, the identity is not personal, or there are fewer than two identities; a
        // top-level, unshared folder for a personal user with 2 identities shows it.
        mBinding.clMigrateFile.setGone(parentFolderId.isNullOrEmpty().not()
            || folder?.containsKey("shareFolder") == true && folder?.getBoolean("shareFolder") == true
            || IdentityManager.isPersonalIdentity().not() || (IdentityManager.getAllIdentity().size <= 1)
        )

        mBinding.tvFolderName.text = folder?.getString("fileName")

        // containsKey is checked first, so a folder without the field counts as not shared.
        val isSharedFolder =
            folder?.containsKey("shareFolder") == true && folder?.getBoolean("shareFolder") == true
        mBinding.tvSetupShare.text = if (isSharedFolder == true) {
            "修改共享"
        } else {
            "设置共享"
        }
    }
}
