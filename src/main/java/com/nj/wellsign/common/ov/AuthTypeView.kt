/*
 * Compound view that shows one identity-verification option. It inflates its own layout into
 * itself, and setAuthType turns a numeric code into an RaType while restyling the icon, title,
 * support line and background. Codes 2, 4, 7 and 8 map to ALIPAY, ALIYUN, DATAPAY and PHONE, and
 * any other code only sets UNKNOWN. Callers read the result through authType.
 */
package com.nj.wellsign.common.ov

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutAuthTypeViewBinding
import com.nj.wellsign.features.kyc.ov.RaType

class AuthTypeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Passing this as parent with attachToRoot true adds the inflated layout as a child of this
     * ConstraintLayout, so no addView call is needed.
     */
    private val mBinding = LayoutAuthTypeViewBinding.inflate(
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
        this,
        true
    )

    /**
     * Reads ALIPAY before any setAuthType call, whatever the layout shows. The private setter
     * leaves setAuthType as the only way to change it.
     */
    var authType = RaType.ALIPAY
        private set

    fun setAuthType(authType: Int) {
        when(authType){
            2->{
                this.authType = RaType.ALIPAY
                mBinding.ivAuthType.setImageResource(R.drawable.ic_person_ra_alipay)
                mBinding.tvAuthType.text = "支付宝认证"
                mBinding.tvAuthType.setTextColor(Color.parseColor("#FF2F2F46"))
                mBinding.tvSupportType.text = "支持身份证以及港澳台居住证、通行证"
                mBinding.tvSupportType.setTextColor(Color.parseColor("#FF8F91A1"))
                mBinding.root.setBackgroundColor(Color.WHITE)
            }
            4->{
                this.authType = RaType.ALIYUN
                mBinding.ivAuthType.setImageResource(R.drawable.ic_person_ra_aliyun)
                mBinding.tvAuthType.text = "实人认证"
                mBinding.tvAuthType.setTextColor(Color.parseColor("#FF2F2F46"))
                mBinding.tvSupportType.text = "支持身份证以及港澳台居住证"
                mBinding.tvSupportType.setTextColor(Color.parseColor("#FF8F91A1"))
                mBinding.root.setBackgroundColor(Color.WHITE)
            }
            // Code 7 inverts the scheme of the other branches, with white texts on a blue
            // background.
            7->{
                this.authType = RaType.DATAPAY
                mBinding.ivAuthType.setImageResource(R.drawable.ic_person_ra_data_treasure)
                mBinding.tvAuthType.text = "实人认证（快捷）"
                mBinding.tvAuthType.setTextColor(Color.WHITE)
                mBinding.tvSupportType.text = "支持身份证"
                mBinding.tvSupportType.setTextColor(Color.WHITE)
                mBinding.root.setBackgroundColor(Color.parseColor("#FF3579FF"))
            }
            8->{
                this.authType = RaType.PHONE
                mBinding.ivAuthType.setImageResource(R.drawable.ic_person_ra_phone)
                mBinding.tvAuthType.text = "手机号实名认证"
                mBinding.tvAuthType.setTextColor(Color.parseColor("#FF2F2F46"))
                mBinding.tvSupportType.text = "请确保手机号已通过运营商实名认证"
                mBinding.tvSupportType.setTextColor(Color.parseColor("#FF8F91A1"))
                mBinding.root.setBackgroundColor(Color.WHITE)
            }
            else->{
                // Unknown codes change only the type and leave the icon, texts and colours from
                // the previous call or the layout. For example, setAuthType(7) then setAuthType(3)
                // keeps the blue styling while the type is UNKNOWN.
                this.authType = RaType.UNKNOWN
            }
        }
    }

}
