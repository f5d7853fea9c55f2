/*
 * Collects a real name, ID number, six-digit password, phone number and six-digit SMS code for
 * phone-based identity authentication, and submits them through a PersonRaViewModel shared via a
 * keyed VMStore. Every edit to the five fields runs onInputTextChanged, which switches the
 * code-request and start buttons on or off. requestSMSCode hands off to SlideVerifyWidow, and
 * startAuthenticating checks the ID number before calling the ViewModel. onResume clears the code
 * field unless authentication has already succeeded. The title bar's right action opens WeChat
 * customer service after an install check and an API-level check.
 */
package com.nj.wellsign.features.kyc.ov

import android.text.Editable
import android.text.TextWatcher
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.ov.ICDialog
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.IDValidator
import com.nj.wellsign.databinding.ActivityPersonPhoneRaBinding
import com.nj.wellsign.features.settings.ov.IDialogService
import com.nj.wellsign.features.settings.ov.SlideVerifyWidow
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PersonPhoneRaActivity : BaseViewBindingActivity<ActivityPersonPhoneRaBinding>(), IDialogService {

    /**
     * Reuses the VMStore registered under "PersonRaViewModel" or creates and registers a new one.
     * Every screen using that key therefore gets the same PersonRaViewModel from
     * store.viewModelStore. This activity is registered with the store either way.
     */
    private val store = (if (vMStores.keys.contains("PersonRaViewModel")) {
        vMStores["PersonRaViewModel"]!!
    } else {
        VMStore().also { vMStores["PersonRaViewModel"] = it }
    }).apply { register(this@PersonPhoneRaActivity) }
    private val viewModel by ViewModelLazy(PersonRaViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    private val slideVerifyWidow by lazy { SlideVerifyWidow() }

    /**
     * Recomputes both buttons' states from scratch on each edit. Example: name and ID non-empty,
     * password "123456", a valid phone and code "12345". The request button is enabled only if its
     * label is still "获取验证码", and the start button stays disabled until the code reaches six
     * characters. The ID number is only checked for emptiness here; its format is checked at
     * submit.
     */
    private fun onInputTextChanged() {
        val credentialNumber = mBinding.etCredentialNumber.text.toString()
        val realName = mBinding.etRealName.text.toString()

        val password = mBinding.etPassword.text
        val isValidPassword = password != null && password.length == 6

        val phoneNumber = mBinding.etPhoneNumber.text.toString()
        val isValidPhoneNumber = phoneNumber.isValidPhoneNumber()
        mBinding.tvRequestSMSCode.setClickEnabled(
            credentialNumber.isNotEmpty() &&
                    realName.isNotEmpty() &&
                    isValidPassword &&
                    isValidPhoneNumber &&
                    mBinding.tvRequestSMSCode.text == "获取验证码"
        )
        val validSMSCode = mBinding.etSMSCode.text.length == 6
        mBinding.tvStartAuthenticate.setClickEnabled(
            credentialNumber.isNotEmpty() &&
                    realName.isNotEmpty() &&
                    isValidPassword && isValidPhoneNumber &&
                    validSMSCode
        )
    }

    /**
     * Only the slide-verify window is shown here, and no code is requested directly from this
     * activity. The request button view is passed along to the window.
     */
    private fun requestSMSCode() {
        slideVerifyWidow.showWindow(
            this,
            mBinding.etPhoneNumber.text.toString(),
            4,
            mBinding.tvRequestSMSCode
        )
    }

    private fun showWechatNotInstalledDialog() {
        ICDialog.Builder(this)
            .setTitle("微信打开失败")
            .setContent("联系客服需要登录微信账号,请在设备上安装并登录微信或直接添加微信号(demo_support)反馈问题")
            .setConfirmString("确定")
            .build()
            .show()
    }

    /**
     * IDValidator is applied only at submit. If it fails, a toast is shown and the ViewModel is
     * not called. Password and code lengths need no check here because the start button is enabled
     * only when both have six characters.
     */
    private fun startAuthenticating() {
        val credentialNumber = mBinding.etCredentialNumber.text.toString()
        val smsCode = mBinding.etSMSCode.text.toString()
        val phoneNumber = mBinding.etPhoneNumber.text.toString()
        val name = mBinding.etRealName.text.toString()
        val password = mBinding.etPassword.text.toString()
        if (!IDValidator.isIdNoValid(credentialNumber)) {
            TipsToast.errors.show("证件号码错误")
            return
        }
        viewModel.phoneNumberAuthentication(name, credentialNumber, password, phoneNumber, smsCode)
    }

    override fun onResume() {
        super.onResume()
        // 未认证成功时清空验证码，并按按钮文字恢复获取验证码按钮的可点击状态
        if (viewModel.authenticationResultLiveData.value != true) {
            // Setting empty text fires the SMS code watcher, which disables the start button. The
            // next line then sets the request button from its label alone, without looking at the
            // other fields.
            mBinding.etSMSCode.setText("")
            mBinding.tvRequestSMSCode.setClickEnabled(mBinding.tvRequestSMSCode.text == "获取验证码")
        }
    }

    override fun onRightClick(titleBar: TitleBar) {
        // Checks run in order: WeChat installed, then the supported API level, then a confirmation
        // dialog. Only the dialog's callback builds and sends the customer-service request.
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        if (!api.isWXAppInstalled) {
            showWechatNotInstalledDialog()
            return
        }

        if (api.wxAppSupportAPI < 671090490) {
            errors("当前设备系统版本不支持微信客服功能")
            return
        }
        showLaunchThirdAppDialog("“微信”") { //拉起微信之前弹窗跳转提示
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = "YOUR_CORP_ID"
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            api.sendReq(req)
        }

    }

    override fun setupViews() {

        with(mBinding) {

            titleBar.setOnTitleBarClickListener(this@PersonPhoneRaActivity)

            // Both buttons start disabled and become clickable only through onInputTextChanged or
            // onResume.
            tvStartAuthenticate.setClickDisabled().onClick {
                startAuthenticating()
            }

            tvRequestSMSCode.setClickDisabled().onClick {
                requestSMSCode()
            }

            // The phone number is filled in before its watcher is attached, so this alone does not
            // re-evaluate the buttons.
            mBinding.etPhoneNumber.setText(UserInfoManager.phone)
            // Each of the five watchers acts only in afterTextChanged, so the checks read the
            // field's final text after the edit.
            mBinding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    onInputTextChanged()
                }
            })
            mBinding.etSMSCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    onInputTextChanged()
                }
            })
            mBinding.etCredentialNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    onInputTextChanged()
                }
            })

            mBinding.etRealName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    onInputTextChanged()
                }
            })

            mBinding.etPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }


                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }


                override fun afterTextChanged(s: Editable?) {
                    onInputTextChanged()
                }

            })

            // 返回键
            onBackPressedDispatcher.addCallback(this@PersonPhoneRaActivity) {
                // The system back action goes to the same handler as the title bar's left button.
                onLeftClick(mBinding.titleBar)
            }
        }

    }

}
