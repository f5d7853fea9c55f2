/*
 * Shows the outcome of the personal verification flow. start puts a status code and an optional
 * error text into the intent, and init turns that code into a success flag. The ViewModel is
 * shared with other pages through a named VMStore, so the failure error is stored in it before the
 * result is requested and is cleared in onDestroy. The observed result drives updateView, and the
 * bottom button closes either the whole flow or only this page.
 */
package com.nj.wellsign.features.kyc.ov

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.R
import com.nj.wellsign.databinding.ActivityPersonRaResultBinding

class PersonRaResultActivity : BaseViewBindingActivity<ActivityPersonRaResultBinding>() {

    // 与同一作用域 "PersonRaViewModel" 下的其他页面共享 ViewModel
    private val viewModel: PersonRaViewModel by run {
        // The store is looked up by name and created on first use, so every page using this key
        // gets the same ViewModel; this activity is registered with it before the lazy ViewModel
        // is built from its viewModelStore.
        val store: VMStore
        if (vMStores.keys.contains("PersonRaViewModel")) {
            store = vMStores["PersonRaViewModel"]!!
        } else {
            store = VMStore()
            vMStores["PersonRaViewModel"] = store
        }
        store.register(this)
        ViewModelLazy(
            PersonRaViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }

    companion object {

        private const val RA_RESULT_STATUS_KEY = "ra_result_status"
        private const val RA_RESULT_ERROR_KEY = "ra_result_error"

        /**
         * 打开个人认证结果页
         * @param status 认证状态，1、2、4视为认证成功，其余视为认证失败
         * @param error 认证失败时显示的原因
         */
        fun start(status : Int, error: String? = null) {
            startActivityCompat(PersonRaResultActivity::class.java){
                it.putExtra(RA_RESULT_STATUS_KEY, status)
                it.putExtra(RA_RESULT_ERROR_KEY, error)
            }
        }
    }

    override fun init() {
        val status = intent.getIntExtra(RA_RESULT_STATUS_KEY, 0)
        val error = intent.getStringExtra(RA_RESULT_ERROR_KEY)
        // For example, status 2 counts as success, while 3, or the default 0 when the extra is
        // missing, counts as failure.
        val success = status == 1 || status == 2 || status == 4
        if (success) {
            viewModel.failureError = null
        } else {
            viewModel.failureError = Throwable(error)
        }
        // failureError is set before this call because updateView reads it when the observer
        // fires.
        viewModel.getPersonAuthenticationResult(success)
        viewModel.authenticationResultLiveData.observe(this, ::updateView)
    }

    fun updateView(isSuccess: Boolean?) {
        if (isSuccess == true) {
            mBinding.ivRaResult.setImageResource(R.drawable.img_person_ra_succeed)
            mBinding.tvRaResult.text = "认证成功"
            mBinding.tvFailedReason.setGone()
            mBinding.tvOperate.text = "完成"
        } else {
            mBinding.ivRaResult.setImageResource(R.drawable.img_person_ra_failed)
            mBinding.tvRaResult.text = "认证失败"
            // With a null error, Throwable(null) has a null message, so the reason line is shown
            // empty.
            mBinding.tvFailedReason.setVisible().text = viewModel.failureError?.message
            mBinding.tvOperate.text = "重新认证"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because other pages share the ViewModel, the error is cleared here so it does not carry
        // over to them.
        viewModel.failureError = null
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.tvOperate.radius(12).onClick {
            // On success, this page and the listed verification pages are closed together; on
            // failure, or when no value is set yet, only this page closes.
            if (viewModel.authenticationResultLiveData.value == true) {
                ActivityManager.finishActivity(
                    PersonRaResultActivity::class.java,
                    PersonRaActivity::class.java,
                    PersonRaTypeActivity::class.java,
                    PersonPhoneRaActivity::class.java
                )
            } else {
                finish()
            }
        }
    }
}
