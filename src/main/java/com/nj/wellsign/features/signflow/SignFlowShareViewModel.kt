/*
 * Loads a sign flow's Parse record and its sign details into UI state, then lets the user share
 * the flow as a copied link, a QR code image or a WeChat mini program message.
 * initSignFlowShareUiState must run first, because the share actions read objectId, signLinkId,
 * signDetail and parseObject from the state it publishes. Each action runs inside launchSafely and
 * ends by sending a navigation event that carries a URL, an Intent or a WeChat request. The
 * receiver of that event does the actual clipboard, chooser or WeChat call.
 */
package com.nj.wellsign.features.signflow

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.ImageDocuments
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.StringUtil
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.parse.ParseObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sign details come from signFlowRepository, while the Parse record itself is read through
 * getParseRepository with the session token.
 */
class SignFlowShareViewModel @Inject constructor(
    private val signFlowRepository: SignFlowRepository
) : BaseViewModel<SignFlowShareUiState, SignFlowShareNavigationEvent>() {

    override fun getInitialState() = SignFlowShareUiState()

    fun initSignFlowShareUiState(flowShareMode: FlowShareMode?) {
        launchSafely(showLoading = true) {
            // A null mode throws here, before any lookup, so no state is published.
            flowShareMode ?: throw IllegalArgumentException("出错了")
            val parseObject =
                getParseRepository().getByIdWithSessionToken(FileType.OthersSign, flowShareMode.objectId) ?: throw IllegalArgumentException(
                    "未找到对应的Parse对象: ${flowShareMode.objectId}"
                )
            val signLinkId = parseObject.getString("signLinkId")
            val signDetail = signFlowRepository.getSignDetail(signLinkId, parseObject.objectId)
            // The record must hold a signLinkId, because the !! below throws otherwise. The QR
            // code is shown only when allWxSign equals 1.
            val newState = uiState.value.copy(
                objectId = flowShareMode.objectId,
                signLinkId = signLinkId!!,
                mode = flowShareMode,
                signDetail = signDetail,
                parseObject = parseObject,
                shouldShowQrcode = signDetail.allWxSign == 1
            )
            // State is published twice: first without the bitmap so the details appear at once,
            // then with the QR code built from this same snapshot. The second update copies
            // newState, so it replaces any change made between the two updates.
            updateUiState { newState }
            val qrcodeBitmap = newState.buildQrcodeBitmap()
            updateUiState { newState.copy(qrcodeBitmap = qrcodeBitmap) }
        }
    }

    fun onCopyLink() {
        launchSafely {
            val currentState = uiState.value
            // The URL is fetched again through getSignDetail9 on every copy instead of being read
            // from the cached signDetail. A null url throws and ends the coroutine without sending
            // an event.
            val signDetail = signFlowRepository.getSignDetail9(currentState.signLinkId)
            val url = signDetail.url ?: throw Throwable("出错了")
            sendNavigationEvent(SignFlowShareNavigationEvent.CopySignLinkUrl(url))
        }
    }

    fun onShareQrcode(qrcodeBitmap: Bitmap) {
        launchSafely {
            val currentState = uiState.value
            val qrcodeImageUri = getQrcodeImageUri(qrcodeBitmap, signFlowName = currentState.signDetail.name)

            // The bitmap is recycled right after it is written to the file, so the caller must not
            // draw or reuse it after this call.
            qrcodeBitmap.recycle() //不用了，就释放掉
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, qrcodeImageUri)
                // Lets the receiving app read the FileProvider URI without needing its own storage
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*"
            }
            sendNavigationEvent(SignFlowShareNavigationEvent.ShareQrcodeImage(shareIntent))
        }

    }


    fun onShareToWechat(context: Context) {
        launchSafely {
            val currentState = uiState.value
            val parseObject = currentState.parseObject ?: throw Throwable("出错了")

            val weChatSignLinkUrl = buildWechatSignLinkUrl(parseObject)
            // If signLinkId is non-empty, the title is the record's name, or empty if it has none.
            // Only when signLinkId is null or empty does it fall back to the last attachment's
            // file name, and then to an empty string.
            val signName = parseObject.getString("signLinkId")?.takeIf { it.isNotEmpty() }?.let { parseObject.getString("name") ?: "" }
                ?: getAttachments(parseObject)?.lastOrNull()?.fileName ?: ""

            val miniProgramObj = WXMiniProgramObject().apply {
                miniprogramType = AppConfig.MINI_PROGRAM_TYPE
                webpageUrl = "https://www.demo-company.example"
                userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
                path = weChatSignLinkUrl
            }

            val msg = WXMediaMessage(miniProgramObj).apply {
                title = signName
                // Quality compression caps the thumbnail bytes at 128,000.
                thumbData = ImageUtils.compressByQuality( //压缩
                    BitmapFactory.decodeResource(context.resources, R.mipmap.img_sign_link_thumbnail),
                    128_000L
                )
            }

            val req = SendMessageToWX.Req().apply {
                message = msg
                scene = SendMessageToWX.Req.WXSceneSession //“WXSceneSession  聊天界面 WXSceneTimeline  朋友圈 WXSceneFavorite  收藏 ”
            }

            sendNavigationEvent(SignFlowShareNavigationEvent.ShareWechatSignLinkUrl(req))
        }
    }

    /**
     * 构建跳转小程序的url，参数则为需要传入的字段
     */
    private fun buildWechatSignLinkUrl(parseObject: ParseObject): String {
        // Without a signLinkId the record is shared as a file link carrying its permissions and
        // metadata, where a missing signType, downLoadPermit or caSigned is written as the text
        // null. With a signLinkId only signType and signLinkId are sent. For example, signType 2
        // and signLinkId "abc" give
        // "pages/file/index?linkType=fileLink&signType=2&signLinkId=abc".
        val signLinkId = parseObject.getString("signLinkId")
        return if (signLinkId.isNullOrEmpty()) {
            //分享文件
            val needPay: Int = when (parseObject.containsKey("needPay") && parseObject.getBoolean("needPay")) {
                // A missing or false needPay gives 1.
                true -> 2 //需要付费
                else -> 1 //不收费
            }

            "pages/file/index?linkType=fileLink" +
                    "&canDeleteSign=${parseObject.containsKey("canDeleteSign") && parseObject.getBoolean("canDeleteSign")}" +
                    "&mode=${parseObject.getNumber("signType")?.toInt()}" +
                    "&payType=$needPay" +
                    "&canDownLoad=${if (parseObject.containsKey("downLoadPermit")) parseObject.getBoolean("downLoadPermit") else null}" +
                    "&boxModeNumber=${parseObject.getNumber("boxModeNumber")?.toInt() ?: 0}" +
                    "&userId=${UserInfoManager.getUserId()}" +
                    "&nickName=${StringUtil.encodeString(UserInfoManager.getNickName())}" +
                    "&objectId=${parseObject.objectId}" +
                    "&buildNo=${parseObject.getNumber("buildNo")?.toInt() ?: 0}" +
                    "&sequenceId=${parseObject.getString("sequenceId")}" +
                    "&caSigned=${if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null}" +
                    "&fileName=${StringUtil.encodeString(parseObject.getString("fileName"))}" +
                    "&fileSize=${parseObject.getLong("fileSize")}"
        } else {
            //分享签批链接
            "pages/file/index?linkType=fileLink&signType=${parseObject.getNumber("signType")?.toInt()}&signLinkId=${parseObject.getString("signLinkId")}"
        }
    }

    private suspend fun getQrcodeImageUri(qrcodeBitmap: Bitmap, signFlowName: String): Uri {
        // File writing runs on the IO dispatcher, off the caller's thread.
        return withContext(Dispatchers.IO) {
            val context = AppHelper.application
            val documentFolder = ImageDocuments.createDocumentFolder("cache")
            // Slashes and backslashes in the flow name become underscores, so the name stays one
            // file inside the cache folder. Flows with the same name write to the same file.
            val documentCacheFile = File(documentFolder, "${signFlowName.replace('/', '_').replace('\\', '_')}.png")
            if (!documentCacheFile.exists()) {
                documentCacheFile.createNewFile()
            }
            // FileOutputStream truncates any earlier image, and use closes the stream even if
            // compress throws.
            FileOutputStream(documentCacheFile).use { fouts ->
                qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fouts)
                fouts.flush()
            }
            // The authority is the package name plus ".fileprovider", which must match a
            // FileProvider declared with that authority for the URI to be built.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", documentCacheFile) ?: throw IllegalStateException("获取文件URI失败了")
        }
    }
}
