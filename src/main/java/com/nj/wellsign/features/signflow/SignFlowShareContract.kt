/*
 * Builds share material from SignFlowShareUiState. buildQrcodeBitmap turns the flow's parse object
 * into URL-encoded JSON after AppConfig.SIGN_LINK_QRCODE_HEADER and renders it as a QR bitmap.
 * buildSharedSignerList flattens the grouped signatories into one list, using isSameSigner to drop
 * duplicates.
 */
package com.nj.wellsign.features.signflow

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.features.signdetail.SignLinkSignatoryJson
import com.nj.wellsign.thirdparty.zxing.ZxingQrCodeUtils
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on Dispatchers.IO and returns null when there is no parse object; otherwise it returns
 * whatever ZxingQrCodeUtils.generateQrCode yields.
 */
suspend fun SignFlowShareUiState.buildQrcodeBitmap(): Bitmap? = withContext(Dispatchers.IO) {

    if (parseObject == null) {
        return@withContext null
    }

    val signFlowObject = parseObject
    val map = mutableMapOf<String, Any?>()
    // A flow without signLinkId is identified by its objectId; one with it carries signLinkId and
    // signType instead.
    if (signFlowObject.getString("signLinkId") == null) {
        map["fromObjectId"] = signFlowObject.objectId
    } else {
        map["signType"] = signFlowObject.getNumber("signType")?.toInt()
        map["signLinkId"] = signFlowObject.getString("signLinkId")
    }
    val encodeJson = map.toJson()

    val url =
        AppConfig.SIGN_LINK_QRCODE_HEADER + URLEncoder.encode(encodeJson, "UTF-8")
    // 200 dp converted with the system display metrics, e.g. 600 px at density 3.0, used for both
    // width and height.
    val size = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 200f,
        Resources.getSystem().displayMetrics
    ).toInt()

    ZxingQrCodeUtils.generateQrCode(url, size, size)
}

/**
 * Collects the distinct signers of all groups (type 2 excluded), each tagged with the
 * index of its group, sorted by WeChat user count in descending order.
 */
fun SignFlowShareUiState.buildSharedSignerList(): List<SignLinkSignatoryJson> {
    val returnList = mutableListOf<SignLinkSignatoryJson>()
    signDetail.signLinkSignatoryJsonList.forEachIndexed { index, signLinkSignatoryJsonList ->
        signLinkSignatoryJsonList.forEach {
            if (it.type == 2) {
                return@forEach
            }
            
            val isAlreadInReturnList = returnList.any { checkItem ->
                isSameSigner(checkItem, it)
            }
            if (!isAlreadInReturnList) {
                // The first occurrence wins, so a signer keeps the index of the earliest group
                // holding it.
                returnList.add(it.copy(index = index))
            }
        }


    }

    return returnList.sortedByDescending { it.wxUserCount }
}

private fun isSameSigner(
    checkItem: SignLinkSignatoryJson,
    it: SignLinkSignatoryJson
): Boolean {
    // Compares on the first identity checkItem has: userId, then a valid phone, then a valid
    // email, else all fields apart from the group index.
    if (!checkItem.userId.isNullOrEmpty()) {
        return checkItem.userId == it.userId
    } else if (checkItem.phone?.isValidPhoneNumber() == true) {
        return checkItem.phone == it.phone
    } else if (checkItem.email?.isValidEmail() == true) {
        return checkItem.email == it.email
    } else {
        // Copying it with checkItem's index makes data-class equality ignore which group each
        // entry came from.
        return checkItem == it.copy(index = checkItem.index)
    }
}
