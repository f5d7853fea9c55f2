/*
 * Lets a user who lacks enough sign credits either top up or switch to a team that has its own
 * entitlement, as a suspend flow. getAvailableIdentity chooses between a plain top-up dialog and
 * the team path. The team path awaits a confirm dialog and then this bottom window, each bridged
 * to a coroutine through suspendCancellableCoroutine. The window keeps its own selectable list of
 * entitlements and reports the choice through a one-shot callback. On that callback, null means
 * the window was closed without a confirmed pick.
 */
package com.nj.wellsign.features.export.ov

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

import androidx.fragment.app.FragmentActivity

import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.ktx.vertical
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.LayoutMigrateFileWindowBinding
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.reader.presentation.activity.ReaderActivity

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class AvailableIdentityWindow(context: Context) : BaseWindow<LayoutMigrateFileWindowBinding>(context) {

    private lateinit var adapter: AvailableIdentityAdapter
    private lateinit var entitlements: List<TeamEntitlement>
    /**
     * One-shot result callback; confirm clears it so the later dismiss does not report null as
     * well.
     */
    private var onConfirm: ((TeamEntitlement?) -> Unit)? = null

    override fun initView() {
        mBinding.root.topRadius(12)

        adapter = AvailableIdentityAdapter().apply {
            // Rebuilds the selection so exactly one item is selected; clicking position 2 of three
            // gives false, false, true.
            setOnItemClickListener { _, _, position ->
                // 仅保留点击项为选中状态
                adapter.setNewData(entitlements.mapIndexed { index, it ->
                    it.isSelected = index == position
                    it
                })
            }
        }

        with(mBinding) {

            tvSwitchIdentityTitle.text = "切换团队"
            tvSwitchIdentityDesc.text = "选择目标团队后继续操作"

            recyclerView.radius(12).vertical().adapter(adapter).lineDecorate(
                Color.parseColor("#DCDCDC"),
                marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ),
            )

            tvCancel.radius(10).onClick {
                dismiss()
            }

            tvConfirm.radius(10).onClick {
                // With no item selected, the click does nothing and the window stays open.
                val selected = entitlements.firstOrNull {
                    it.isSelected
                } ?: return@onClick

                // Switches the current identity to the one whose identityId equals the chosen
                // teamId; if none matches, find yields null and null is passed on.
                IdentityManager.setIdentity(
                    identity = IdentityManager.getAllIdentity().find { it ->
                        it.identityId == selected.teamId
                    }
                )

                onConfirm?.invoke(selected)
                // Cleared before dismiss(), because onDismiss would otherwise call it again with
                // null.
                onConfirm = null

                dismiss()
            }

        }

    }

    override fun onDismiss() {
        // Reached on any close, so cancel or outside dismissal reports null to the caller.
        onConfirm?.invoke(null)
        super.onDismiss()
    }

    fun show(identityList: List<TeamEntitlement>, confirmBlock: (TeamEntitlement?) -> Unit) {
        // Preselects the first entitlement, so confirm works without a click; an empty list leaves
        // nothing selectable.
        this.entitlements =
            identityList.mapIndexed { index, it -> it.copy(isSelected = index == 0) }

        this.onConfirm = confirmBlock
        show(null)
    }

    override fun updateView() {
        // Pushes the current entitlements, with their selection flags, into the list adapter.
        adapter.setNewData(entitlements)
    }

    companion object {

        private fun getConsumeMessage(want: ConsumeWant, consumeCoins: Int): String {
            // The when is exhaustive over ConsumeWant, so a new enum value needs its own message
            // here.
            return when (want) {
                ConsumeWant.START_SIGN -> "发起签署需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
                ConsumeWant.EXPORT_FILE -> "导出文件需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
                ConsumeWant.SHARE_FILE -> "分享文件需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
                ConsumeWant.MOVE_FILE -> "移动文件需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
                ConsumeWant.CERTIFICATE_REPORT -> "导出存证报告需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
                ConsumeWant.COMMIT_SIGN_LINK -> "提交签署需预消费${consumeCoins}份，\n当前签署流量包不足，是否充值?"
            }
        }

        /**
         * Personal identity opens top-up type 1 with no team; otherwise type 3 for the current
         * team's identityId.
         */
        private fun launchCharge(missingCoins: Int) {
            ChargeActivity.start(
                type = if (IdentityManager.isPersonalIdentity()) {
                    1
                } else {
                    3
                },
                teamId = if (IdentityManager.isPersonalIdentity()) {
                    null
                } else {
                    IdentityManager.getIdentity()?.identityId
                },
                missingCoins = missingCoins,
            )
        }

        private suspend fun showAvailableIdentityWindow(
            activity: FragmentActivity,
            availableIdentityList: List<TeamEntitlement>,
        ): Result<TeamEntitlement> = suspendCancellableCoroutine {
            AvailableIdentityWindow(activity).show(
                availableIdentityList
            ) { selectedIdentity ->
                if (selectedIdentity == null) {
                    it.resumeWithException(Throwable("操作已取消"))
                } else {
                    it.resume(Result.success(selectedIdentity))
                }
            }
        }

        /**
         * Not suspending: it returns right after showing, whatever the user then chooses.
         */
        private fun showNotHaveEnoughCoinsDialog(
            activity: FragmentActivity,
            message: String,
            missingCoins: Int,
        ) {
            CommonDialog.Builder(activity).setTitle("签署流量包不足").setMessage(message)
                    .setNegativeButton("我再想想").setPositiveButton("立即充值").setPositiveListener {
                        launchCharge(missingCoins)
                    }.create().show()
        }

        private suspend fun showUseAvailableIdentityDialog(
            activity: FragmentActivity,
            message: String,
            missingCoins: Int,
        ): Unit = suspendCancellableCoroutine {
            // "Use team entitlement" resumes the flow. Choosing to top up starts ChargeActivity
            // and aborts the flow with an exception. Any other dismissal cancels the flow.
            AvailableIdentityDialog.Builder(activity)
                .setMessage(message)
                .setPositiveListener {
                    it.resume(Unit)
                }
                .setNeutralListener {
                    launchCharge(missingCoins)
                    it.resumeWithException(Throwable())
                }
                .create()
                .apply { setOnDismissListener { _ -> if (it.isActive) it.cancel() } }
                .show()
        }

        /**
         * Returns null after offering a top-up when the team route is not allowed; otherwise
         * returns the team the user confirmed. Cancelling either step throws to the caller
         * instead.
         */
        suspend fun getAvailableIdentity(
            activity: FragmentActivity,
            want: ConsumeWant,
            consumeCoins: Int,
            missingCoins: Int,
            availableIdentityList: List<TeamEntitlement>,
            avoidMigrate: Boolean,
        ): TeamEntitlement? {
            var message = getConsumeMessage(want, consumeCoins)

            // Only a ReaderActivity can report multiple attachments; any other activity counts as
            // having none.
            val hasMultipleAttachments = activity is ReaderActivity<*, *, *> && activity.hasMultipleAttachments()

            // 不满足使用团队权益的条件时，直接提示充值
            if (!IdentityManager.isPersonalIdentity() ||
                want == ConsumeWant.MOVE_FILE ||
                want == ConsumeWant.CERTIFICATE_REPORT ||
                hasMultipleAttachments ||
                availableIdentityList.isEmpty() ||
                avoidMigrate
            ) {
                // The top-up dialog returns Unit, and let turns it into the null result.
                return showNotHaveEnoughCoinsDialog(activity, message, missingCoins).let {
                    null
                }
            }

            // The extra explanation is added only on the team route, where switching teams is
            // offered.
            message += "\n“使用团队权益”：将切换团队并使用团队流量包或会员。文件将归属到团队。"

            // Must resume normally before the team list is shown; a top-up or cancel here throws
            // and skips the window.
            showUseAvailableIdentityDialog(activity, message, missingCoins)

            return showAvailableIdentityWindow(activity, availableIdentityList).getOrThrow()
        }

    }
}
