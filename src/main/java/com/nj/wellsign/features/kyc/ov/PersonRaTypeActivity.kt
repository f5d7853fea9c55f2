/*
 * Lets the user pick a method for personal real-name verification. loadData fetches the allowed
 * methods from the KYC API on the IO dispatcher, then assigns RaType values to four AuthTypeViews.
 * If DATAPAY is offered the order is DATAPAY, PHONE, ALIYUN, ALIPAY; otherwise it is PHONE,
 * ALIYUN, ALIPAY, UNKNOWN. The last two views start gone and appear through the expand toggle.
 * Tapping a view stores its type on the shared view model, then opens the phone flow for PHONE or
 * the general flow for every other type.
 */
package com.nj.wellsign.features.kyc.ov

import android.graphics.Color
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.clickSpan
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.common.ov.AuthTypeView
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.databinding.ActivityPersonRaTypeBinding
import com.nj.wellsign.features.login.LegalAgreements
import com.nj.wellsign.features.login.LegalAgreementsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonRaTypeActivity : BaseViewBindingActivity<ActivityPersonRaTypeBinding>() {

    /**
     * False means the extra methods are collapsed; only the llExpandCollapse click flips it.
     */
    private var expandStatus = false

    // View model shared through the "PersonRaViewModel" store with the other real-name screens
    private val viewModel: PersonRaViewModel by run {
        // Reuses a store that another screen already registered, or creates and publishes one, so
        // later screens resolve the same view model instance.
        val store = if (vMStores.keys.contains("PersonRaViewModel")) {
            vMStores["PersonRaViewModel"]!!
        } else {
            VMStore().apply {
                vMStores["PersonRaViewModel"] = this
            }
        }
        store.register(this)
        ViewModelLazy(
            PersonRaViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }

    private fun launchPersonRaActivity(v: AuthTypeView) {
        val type = v.authType
        // Set before the next screen starts, so that screen can read the chosen type from the
        // shared view model.
        viewModel.raType = type
        if (type == RaType.PHONE) {
            startActivityCompat(PersonPhoneRaActivity::class.java)
        } else {
            startActivityCompat(PersonRaActivity::class.java)
        }
    }

    companion object {
        @JvmStatic
        fun start() {
            startActivityCompat(PersonRaTypeActivity::class.java)
        }
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        // Characters 11..21 of the agreement text become a coloured clickable span that opens the
        // real-name agreement.
        mBinding.tvServiceAgreement.clickSpan((11..21), Color.parseColor("#FF3579FF")) {
            LegalAgreementsActivity.start(LegalAgreements.RealNameAgreement)
        }
        mBinding.authTypeView1.radius(8).onClick {
            launchPersonRaActivity(it as AuthTypeView)
        }
        mBinding.authTypeView2.radius(8).onClick {
            launchPersonRaActivity(it as AuthTypeView)
        }
        mBinding.authTypeView3.radius(8).onClick {
            launchPersonRaActivity(it as AuthTypeView)
        }
        mBinding.authTypeView4.radius(8).onClick {
            launchPersonRaActivity(it as AuthTypeView)
        }

        mBinding.llExpandCollapse.onClick {
            expandStatus = !expandStatus
            mBinding.tvExpandCollapse.text =
                if (expandStatus) "收起" else "更多认证方式（含港澳台居民）"
            // The arrow sits at 0 degrees while expanded and at 180 degrees while collapsed.
            mBinding.ivExpandCollapse.rotation = if (expandStatus) 0f else 180f
            // Slots holding UNKNOWN stay hidden even when expanded; in the fallback layout this
            // keeps authTypeView4 gone.
            mBinding.authTypeView3.setVisible(expandStatus && mBinding.authTypeView3.authType != RaType.UNKNOWN)
            mBinding.authTypeView4.setVisible(expandStatus && mBinding.authTypeView4.authType != RaType.UNKNOWN)
        }
    }

    override fun loadData() {
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                ApiManger.kycApiService.getPersonPersonRealNameAuthMethods()
            }.let { apiResponse ->
                val methodList = apiResponse.data?.typeList
                // Null data or a null type list takes the else branch. Only the presence of
                // DATAPAY's value, 7, picks the layout; other values in the list do not change
                // which views are shown.
                if (methodList != null && methodList.contains(RaType.DATAPAY.value)) {
                    mBinding.authTypeView1.setAuthType(RaType.DATAPAY.value)
                    mBinding.authTypeView2.setAuthType(RaType.PHONE.value)
                    // setGone returns something that setAuthType can be chained on, so the view is
                    // hidden and given its type in one step, until the toggle reveals it.
                    mBinding.authTypeView3.setGone().setAuthType(RaType.ALIYUN.value)
                    mBinding.authTypeView4.setGone().setAuthType(RaType.ALIPAY.value)
                } else {
                    mBinding.authTypeView1.setAuthType(RaType.PHONE.value)
                    mBinding.authTypeView2.setAuthType(RaType.ALIYUN.value)
                    mBinding.authTypeView3.setGone().setAuthType(RaType.ALIPAY.value)
                    // UNKNOWN fills the fourth slot, and the expand check then keeps that slot
                    // hidden.
                    mBinding.authTypeView4.setGone().setAuthType(RaType.UNKNOWN.value)
                }
            }
        }
    }
}
