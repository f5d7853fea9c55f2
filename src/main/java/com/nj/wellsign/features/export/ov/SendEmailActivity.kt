/*
 * Collects up to three recipient email addresses and asks the file API to send one file to them.
 * The companion's start checks the file name and URL before launching the screen with them as
 * extras, and init reads those extras back, so the screen must be entered through start. Tapping
 * the send button runs validation and the request in one coroutine. Every failure there is thrown
 * and shown by a shared exception handler as an error message.
 */
package com.nj.wellsign.features.export.ov

import androidx.lifecycle.lifecycleScope
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.shaking
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.flow.requestFlow
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.databinding.ActivitySendEmailBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SendEmailActivity : BaseViewBindingActivity<ActivitySendEmailBinding>() {

    companion object {

        /**
         * The URL is checked before the name, so when both are empty only the URL error shows.
         * Nothing is launched on either failure.
         */
        fun start(fileName: String?, fileUrl: String?) {
            if (fileUrl.isNullOrEmpty()) {
                TipsToast.errors.show("Invalid file url!")
                return
            }

            if (fileName.isNullOrEmpty()) {
                TipsToast.errors.show("Invalid file name!")
                return
            }

            startActivityCompat(SendEmailActivity::class.java) {
                it.putExtra("file_url", fileUrl)
                it.putExtra("file_name", fileName)
            }
        }
    }

    private lateinit var fileName: String
    private lateinit var fileUrl: String

    override fun init() {
        // The !! relies on start having put both extras, so opening this screen any other way
        // throws here.
        fileUrl = intent?.getStringExtra("file_url")!!
        fileName = intent?.getStringExtra("file_name")!!
    }

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.tvSendEmail.radius(6).onClick {
            sendEmail()
        }
    }

    private fun sendEmail() {

        // Every Throwable thrown inside the launch below ends here, so validation failures and
        // request errors both become an error message.
        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                errors(throwable.message.toString())
            }

        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {

            val firstEmail = mBinding.etFirstEmailAddress.text.toString()
            val secondEmail = mBinding.etSecondEmailAddress.text.toString()
            val thirdEmail = mBinding.etThirdEmailAddress.text.toString()

            // Empty fields are allowed as long as one is filled. Any non-empty invalid field
            // shakes and stops the send.
            if (firstEmail.isEmpty() && secondEmail.isEmpty() && thirdEmail.isEmpty()) {
                throw Throwable("请先输入一个邮箱地址!")
            }

            if (firstEmail.isNotEmpty() && !firstEmail.isValidEmail()) {
                mBinding.etFirstEmailAddress.shaking()
                throw Throwable("无效的邮箱地址!")
            }

            if (secondEmail.isNotEmpty() && !secondEmail.isValidEmail()) {
                mBinding.etSecondEmailAddress.shaking()
                throw Throwable("无效的邮箱地址!")
            }

            if (thirdEmail.isNotEmpty() && !thirdEmail.isValidEmail()) {
                mBinding.etThirdEmailAddress.shaking()
                throw Throwable("无效的邮箱地址!")
            }

            // Recipients are joined with ';'
            var emails = ""

            if (firstEmail.isValidEmail()) {
                emails = "$emails$firstEmail;"
            }

            if (secondEmail.isValidEmail()) {
                emails = "$emails$secondEmail;"
            }

            if (thirdEmail.isValidEmail()) {
                emails = "$emails$thirdEmail"
            }

            // The error callback rethrows the server message so that it reaches the exception
            // handler.
            val result = requestFlow({ _, msg -> throw Throwable(msg) }, {
                ApiManger.fileApiService.sendEmail(emails, fileUrl, fileName)
            })

            // A null result or a non-zero code leaves the screen open with no message.
            if (result?.code == 0) {
                success("发送成功")
                // Because finish comes after this 500 ms pause, the screen stays up briefly while
                // the success message shows.
                delay(500L)
                finish()
            }
        }
    }
}
