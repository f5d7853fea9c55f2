/*
 * Shows one sign record's attachments as a selectable list and sends the chosen ones to the view
 * model for revoking. start passes the record's object id as an extra, and loadData fetches the
 * record in a coroutine and fills the adapter. Each row tap toggles that attachment's isSelected
 * flag, and the revoke button's enabled state and label follow the current selection.
 */
package com.nj.wellsign.features.signdetail.ov

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.marginDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.vertical
import com.nj.wellsign.databinding.ActivitySignLinkRevokingBinding
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
@SuppressLint("SetTextI18n")
class SignLinkRevokingActivity : Hilt_SignLinkRevokingActivity<ActivitySignLinkRevokingBinding>(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in init; reading it before init runs throws.
     */
    private lateinit var adapter: SignLinkRevokingAdapter

    private var selectedAttachments: List<Attachment>? = null

    private val viewModel: RevokeSignViewModel by viewModels()

    override fun init() {
        adapter = SignLinkRevokingAdapter(null)
        adapter.onItemClickListener = this
    }

    override fun loadData() {
        // Null when start got a null id, since no extra is put then.
        val parseObjectId = intent?.getStringExtra(PARSE_OBJECT_ID_KEY)
        lifecycleScope.launch(Dispatchers.Main) {
            val parseSignApply = parseRepository.getByIdWithSessionToken(
                FileType.OthersSign,
                parseObjectId
            )
            // A null record leaves the list empty; otherwise its attachments replace the adapter
            // data.
            parseSignApply?.let { adapter.setNewData(it.attachments) }
        }
    }

    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val signLinkRevokingAdapter = baseQuickAdapter as? SignLinkRevokingAdapter ?: return
        val attachment = signLinkRevokingAdapter.data.getOrNull(position) ?: return
        // The flag lives on the Attachment, which the adapter's convert reads to redraw this row.
        attachment.isSelected = !attachment.isSelected
        signLinkRevokingAdapter.notifyItemChanged(position)
        // Rebuilt from the whole list, so it always matches the flags: tick two rows, untick one,
        // and it holds one.
        selectedAttachments = signLinkRevokingAdapter.data.filter { it.isSelected }
        // Empty selection disables the button with the plain label; otherwise it is enabled and
        // the label shows the count, e.g. 3.
        if (selectedAttachments.isNullOrEmpty()) {
            mBinding.tvRevoke.setClickDisabled()
            mBinding.tvRevoke.text = "撤销"
        } else {
            mBinding.tvRevoke.setClickDisabled(false)
            mBinding.tvRevoke.text = "撤销（${selectedAttachments!!.size}）"
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.recyclerView
            .vertical()
            .adapter(adapter)
            .marginDecorate(
                true,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        // Starts disabled since nothing is selected yet; onItemClick enables it.
        mBinding.tvRevoke.radius(12).setClickDisabled().onClick {
            viewModel.signLinkRevoking(this, selectedAttachments)
        }
    }

    companion object {
        private const val PARSE_OBJECT_ID_KEY = "parse_object_id"
        fun start(objectId: String?) {
            startActivityCompat(SignLinkRevokingActivity::class.java) { intent ->
                objectId?.let { intent.putExtra(PARSE_OBJECT_ID_KEY, it) }
            }
        }
    }
}
