/*
 * Lists the attachments of files being moved, split into ones already checked and ones not, so the
 * user can review them before picking a destination folder. State comes from a FoldersViewModel
 * kept in a VMStore under the key "FoldersViewModel", so it is shared with other screens using
 * that key. init reads the moving files and checked attachment ids, splits the attachments by
 * sequenceId and builds both lateinit adapters; setupViews then binds them. That order is
 * required, since setupViews reads those adapters.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.marginDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.vertical
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.colorSpan
import com.jallavio.framework.titlebar.titleView
import com.nj.wellsign.databinding.ActivityMoveUncheckAttachmentBinding
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments

class MoveUncheckAttachmentActivity : BaseViewBindingActivity<ActivityMoveUncheckAttachmentBinding>() {

    // 与其他页面共享同一个 FoldersViewModel
    private val viewModel: FoldersViewModel by run {
        // Reuses the store saved under "FoldersViewModel" if one exists, otherwise creates and
        // saves one, then registers this activity with it. ViewModelLazy creates or fetches the
        // view model on first access, which happens in init.
        val store: VMStore
        if (vMStores.keys.contains("FoldersViewModel")) {
            store = vMStores["FoldersViewModel"]!!
        } else {
            store = VMStore()
            vMStores["FoldersViewModel"] = store
        }
        store.register(this)
        ViewModelLazy(
          FoldersViewModel::class,
          { store.viewModelStore },
          { ViewModelProvider.NewInstanceFactory() }
        )
    }
    private lateinit var checkedAdapter: MoveUncheckAttachmentAdapter
    private lateinit var uncheckAdapter: MoveUncheckAttachmentAdapter

    override fun init() {
        // Both lists must already be set on the shared view model by the previous screen. If
        // either is null, empty lists are shown and the page closes.
        val movingFiles = viewModel.movingFileObjects
        val checkedAttachmentAttachIdList = viewModel.checkedAttachmentIdList
        if (movingFiles == null || checkedAttachmentAttachIdList == null) {
            // Assigned even on this path so the lateinit adapters are initialized if setupViews
            // still runs after finish().
            checkedAdapter = MoveUncheckAttachmentAdapter(ArrayList())
            uncheckAdapter = MoveUncheckAttachmentAdapter(ArrayList())
            finish()
            return
        }

        val attachments = ArrayList<Attachment>()
        val unCheckAttachments = ArrayList<Attachment>()

        movingFiles.forEach {
            // A file whose getAttachments() returns null adds nothing to either list.
            val list = it.getAttachments() ?: return@forEach
            // Splits by sequenceId. With checked ids [3, 7] and a file holding ids 3, 5 and 7, the
            // checked list gets 3 and 7 and the unchecked list gets 5.
            attachments.addAll(list.filter { it.sequenceId in checkedAttachmentAttachIdList })
            unCheckAttachments.addAll(list.filter { it.sequenceId !in checkedAttachmentAttachIdList })
        }

        attachments.forEach {
            // Only checked attachments are flagged; the unchecked ones keep whatever isSelected
            // value they already had.
            it.isSelected = true
        }
        checkedAdapter = MoveUncheckAttachmentAdapter(attachments)
        uncheckAdapter = MoveUncheckAttachmentAdapter(unCheckAttachments)

        val checkedTitle = "已选 ${attachments.size}"
        // Colors from index 2 to the end. With 4 attachments the title is "已选 4" (length 4), so
        // the range 2..4 covers the space and the count.
        mBinding.titleBar.titleView.colorSpan(checkedTitle, 2..checkedTitle.length, Color.parseColor("#FFF34D55"))
    }

    override fun setupViews() {
        mBinding.rvCheckedAttachments
          .vertical()
          .marginDecorate(
            marginVertical = TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              12f,
              Resources.getSystem().displayMetrics
            ).toInt()
          )
          .adapter(checkedAdapter)

        mBinding.rvUncheckAttachments
          .vertical()
          .marginDecorate(
            marginVertical = TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              12f,
              Resources.getSystem().displayMetrics
            ).toInt()
          )
          .adapter(uncheckAdapter)

        mBinding.tvCancel.radius(12).onClick {
            // Cancel only closes the page; nothing in the shared view model is changed.
            finish()
        }
        mBinding.tvNextStep.radius(12).onClick {
            // Finishing after the launch removes this page from the back stack, so going back from
            // folder selection does not return here.
            startActivityCompat(SelectFolderActivity::class.java)
            finish()
        }
    }
}
