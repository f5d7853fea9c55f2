/*
 * Collects a real name, a credential number, a six-digit password and, when no phone is bound, a
 * phone number with SMS code, then starts one of three verification flows chosen by the shared
 * view model's raType. setupViews shapes the form for that raType and attaches text watchers that
 * all call onInputTextChanged, which turns the request-code and start buttons on or off.
 * startAuthenticating checks the credential number again and calls the view model method for the
 * raType. Back navigation, from the title bar or the system back key, goes through
 * getPersonAuthenticationResult before this screen and PersonRaTypeActivity close.
 */
package com.nj.wellsign.features.kyc.ov

import android.text.Editable
import android.text.TextWatcher
import androidx.activity.addCallback
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.Permission
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.setTitle
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.ov.BottomMenu
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.IDValidator
import com.nj.wellsign.databinding.ActivityPersonRaBinding
import com.nj.wellsign.features.settings.ov.SlideVerifyWidow

class PersonRaActivity : BaseViewBindingActivity<ActivityPersonRaBinding>() {

  // Shared with other screens through the "PersonRaViewModel" store
  private val viewModel by shareViewModels<PersonRaViewModel>("PersonRaViewModel")
  /**
   * Read once when the activity is constructed, so a phone bound while this screen is open does
   * not change the form or the button rules.
   */
  private val isBoundPhone = !UserInfoManager.getPhone().isNullOrEmpty()

  /**
   * Built lazily on the first tap of the credential-type row, which is only visible in the ALIPAY
   * flow. Items are added in the same order as the labels that onIdentityTypeChanged sets for 1 to
   * 4 after the default.
   */
  private val credentialTypeWindow by lazy {
    BottomMenu(this, {
      onIdentityTypeChanged(it)
    }).addMenuItem(
        "身份证"
    ).addMenuItem(
        "港澳居民居住证"
    ).addMenuItem(
        "台湾居民居住证"
    ).addMenuItem(
        "港澳居民来往内地通行证"
    ).addMenuItem(
        "台湾居民来往内地通行证"
    )
  }

  /**
   * Keeps viewModel.identityType, the shown credential name and the input hint in step. Any value
   * outside 1..4, such as 0 or -1, falls back to the ID card.
   */
  internal fun onIdentityTypeChanged(identityType: Int) {
    when (identityType) {
      1 -> { // 港澳居民居住证
        viewModel.identityType = IdentityType.HK_MACAO_CARD
        mBinding.tvCredentialName.text = "港澳居民居住证"
        mBinding.etCredentialNumber.hint = "输入居住证号码"
      }

      2 -> { // 台湾居民居住证
        viewModel.identityType = IdentityType.TAIWAN_CARD
        mBinding.tvCredentialName.text = "台湾居民居住证"
        mBinding.etCredentialNumber.hint = "输入居住证号码"
      }

      3 -> { // 港澳居民来往内地通行证
        viewModel.identityType = IdentityType.HK_MACAO_PASSPORT
        mBinding.tvCredentialName.text = "港澳居民来往内地通行证"
        mBinding.etCredentialNumber.hint = "输入通行证号码"
      }

      4 -> { // 台湾居民来往内地通行证
        viewModel.identityType = IdentityType.TAIWAN_PASSPORT
        mBinding.tvCredentialName.text = "台湾居民来往内地通行证"
        mBinding.etCredentialNumber.hint = "输入通行证号码"
      }

      else -> { // 身份证
        viewModel.identityType = IdentityType.ID_CARD
        mBinding.tvCredentialName.text = "身份证"
        mBinding.etCredentialNumber.hint = "输入身份证号码"
      }
    }
  }

  /**
   * Only length and emptiness are checked here; the credential number format is checked later in
   * startAuthenticating. With a bound phone, name "A", number "X" and password "123456", start is
   * enabled; with a five-character password it is disabled.
   */
  private fun onInputTextChanged() {
    val credentialNumber = mBinding.etCredentialNumber.text.toString()
    val realname = mBinding.etRealName.text.toString()
    // The password must be exactly six characters; seven also fails.
    val realNumberPassword = mBinding.etPassword.text?.length == 6
    if (isBoundPhone) {
      mBinding.tvStartAuthenticate.setClickEnabled(credentialNumber.isNotEmpty() && realname.isNotEmpty() && realNumberPassword)
    } else {
      // The SMS button is only updated in this branch. When a phone is bound, it keeps the
      // disabled state from setupViews, and its row is hidden anyway.
      val mobie = mBinding.etPhoneNumber.text.toString().isValidPhoneNumber()
      mBinding.tvRequestSMSCode.setClickEnabled(mobie)
      val smscode = mBinding.etSMSCode.text.length == 6
      mBinding.tvStartAuthenticate.setClickEnabled(credentialNumber.isNotEmpty() && realname.isNotEmpty() && realNumberPassword && mobie && smscode)
    }
  }

  /**
   * The phone text is passed as typed; the button can only be tapped once onInputTextChanged has
   * found the number valid.
   */
  private fun requestSMSCode() {
    SlideVerifyWidow.show(
        this, mBinding.etPhoneNumber.text.toString(), 4, mBinding.tvRequestSMSCode
    )
  }

  private fun startAuthenticating() {
    val credentialNumber = mBinding.etCredentialNumber.text.toString()
    val smscode = mBinding.etSMSCode.text.toString()
    val phoneNumber = mBinding.etPhoneNumber.text.toString()
    val realname = mBinding.etRealName.text.toString()
    val realNumberPassword = mBinding.etPassword.text.toString()
    // IDValidator runs on every number, but only some branches act on its result.
    val idValid = IDValidator.isIdNoValid(credentialNumber)
    when (viewModel.raType) {
      RaType.ALIPAY -> {
        // Only identity types whose value is at most 3 must pass IDValidator; larger values skip
        // the check and go straight to the view model.
        if (viewModel.identityType.value <= 3 && !idValid) {
          TipsToast.errors.show("证件号码错误")
          return
        }
        viewModel.alipayAuthentication(
            this, credentialNumber, realname, realNumberPassword, phoneNumber, smscode
        )
      }

      RaType.ALIYUN -> {
        if (!idValid) {
          TipsToast.errors.show("证件号码错误")
          return
        }
        // The ALIYUN call is made inside withPermission for the camera, unlike the other two
        // flows.
        withPermission(Permission.CAMERA) {
          viewModel.aliyunAuthentication(
              credentialNumber, realname, realNumberPassword, phoneNumber, smscode
          )
        }
      }

      RaType.DATAPAY -> {
        if (!idValid) {
          TipsToast.errors.show("证件号码错误")
          return
        }
        viewModel.dataPayAuthentication(realname, credentialNumber, realNumberPassword, phoneNumber, smscode)
      }
      else -> {}
    }
  }

  /**
   * The view model is queried first; this screen and PersonRaTypeActivity are finished only inside
   * its callback, so they stay open if it is never called.
   */
  override fun onLeftClick(titleBar: TitleBar) {
    viewModel.getPersonAuthenticationResult(
        false
    ) {
      finish()
      ActivityManager.finishActivity(PersonRaTypeActivity::class.java)
    }
  }

  /**
   * Runs on every resume, so the result screen is started again each time the activity returns
   * while waitForResult is still set.
   */
  override fun onResume() {
    super.onResume()
    if (viewModel.waitForResult) {
      PersonRaResultActivity.start(1)
    }
  }

  override fun setupViews() {
    mBinding.titleBar.setOnTitleBarClickListener(this)
    mBinding.clCredentialType.onClick {
      credentialTypeWindow.show()
    }
    mBinding.tvStartAuthenticate.onClick {
      startAuthenticating()
    }
    mBinding.tvRequestSMSCode.onClick {
      requestSMSCode()
    }
    // Both buttons start disabled and are only enabled by onInputTextChanged, which first runs
    // after a watched field changes.
    mBinding.tvStartAuthenticate.setClickDisabled()
    mBinding.tvRequestSMSCode.setClickDisabled()

    // All five watchers do the same work: after any edit they recompute both buttons from the full
    // form.
    mBinding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence?, start: Int, before: Int, count: Int
      ) {
      }

      override fun afterTextChanged(s: Editable?) {
        onInputTextChanged()
      }

    })
    mBinding.etSMSCode.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence?, start: Int, before: Int, count: Int
      ) {
      }

      override fun afterTextChanged(s: Editable?) {
        onInputTextChanged()
      }

    })

    mBinding.etCredentialNumber.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence?, start: Int, before: Int, count: Int
      ) {
      }

      override fun afterTextChanged(s: Editable?) {
        onInputTextChanged()
      }

    })
    mBinding.etRealName.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence?, start: Int, before: Int, count: Int
      ) {
      }

      override fun afterTextChanged(s: Editable?) {
        onInputTextChanged()
      }

    })
    mBinding.etPassword.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence?, start: Int, before: Int, count: Int
      ) {
      }

      override fun afterTextChanged(s: Editable?) {
        onInputTextChanged()
      }

    })

    // The phone and SMS row is shown only when no phone is bound, matching the extra checks in
    // onInputTextChanged.
    mBinding.clBindPhoneNumber.setVisible(!isBoundPhone)

    // Only ALIPAY shows the credential-type row. ALIYUN and DATAPAY hide it, keep whatever
    // identityType the view model already holds and require IDValidator to pass.
    when (viewModel.raType) {
      RaType.ALIPAY -> {
        mBinding.titleBar.setTitle("支付宝认证")
        mBinding.clCredentialType.setVisible()
        mBinding.etCredentialNumber.hint = "输入身份证号码"
        mBinding.tvRaTitle.text = "身份验证（支持港澳台居住证、通行证）"
      }

      RaType.ALIYUN -> {
        mBinding.titleBar.setTitle("实人认证")
        mBinding.clCredentialType.setGone()
        mBinding.etCredentialNumber.hint = "输入身份证或居住证号码"
        mBinding.tvRaTitle.text = "身份验证（支持港澳台居住证）"
      }

      RaType.DATAPAY -> {
        mBinding.titleBar.setTitle("实人认证（快捷）")
        mBinding.clCredentialType.setGone()
        mBinding.etCredentialNumber.hint = "输入身份证号码"
        mBinding.tvRaTitle.text = "身份验证（支持身份证）"
      }
      else -> {}
    }

    // System back runs the same path as the title bar's left button instead of closing the screen
    // directly.
    onBackPressedDispatcher.addCallback(
        this
    ) {
      onLeftClick(mBinding.titleBar)
    }
  }
}
