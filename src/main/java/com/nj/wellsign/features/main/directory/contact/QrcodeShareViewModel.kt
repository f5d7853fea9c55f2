/*
 * Backs the QR code share screen: it stores the caller's scenario in UI state and carries out
 * three actions. Saving writes a bitmap to the album off the main thread, copying puts a haoqian
 * number from a scenario on the clipboard, and sharing builds a WeChat mini program message that
 * is handed on as a navigation event. Every action runs inside launchSafely and reports success
 * with a toast, and each takes its inputs as arguments instead of reading the stored state.
 */
package com.nj.wellsign.features.main.directory.contact

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

@HiltViewModel
class QrcodeShareViewModel @Inject constructor(): BaseViewModel<QrcodeShareUiState, QrcodeShareEvent>() {
    override fun getInitialState(): QrcodeShareUiState {
        return QrcodeShareUiState()
    }

    fun initQrcodeShareUiState(scenario: QrcodeScenario?) {
        launchSafely {
            // A null scenario fails this check inside the launched block, so the state is left as
            // it was, not cleared.
            requireNotNull(scenario) { "scenario is null" }
            updateUiState { withScenario(scenario, it) }
        }
    }

    private fun withScenario(scenario: QrcodeScenario, state: QrcodeShareUiState): QrcodeShareUiState {
        return state.copy(scenario = scenario)
    }

    fun saveQrcodeToGallery(bitmap: Bitmap) {
        launchSafely {
            //存相册
            withContext(Dispatchers.IO) {
                // save2Album returns null when it cannot write the image; that becomes a thrown
                // Throwable, so the success steps below are skipped.
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) ?: throw Throwable("保存失败")
            }
            // The bitmap is recycled after saving, so callers must not draw it afterwards. If
            // saving fails or throws, this line and the toast are skipped.
            bitmap.recycle()
            TipsToast.success.show("保存成功")
        }
    }

    fun copyQrcodeToClipboard(scenario: QrcodeScenario, currentPage: Int) {
        launchSafely {
            //所有场景都存在haoQianNo属性，从scenario中获取haoQianNo,并复制到粘贴板
            val haoQianNo = when (scenario) {
                is QrcodeScenario.ContactQrcode -> scenario.qrcode.haoqianNo
                is QrcodeScenario.TeamQrcode -> scenario.qrcode.haoqianNo
                is QrcodeScenario.IdentityQrcode -> {
                    val teamIdentityQrcode = scenario.teamIdentityQrcode
                    // currentPage matters only when an identity code has a team code: page 0
                    // copies the team number and any other page the personal one, so page 1 gives
                    // the personal number; without a team code the personal number is copied on
                    // every page.
                    if (teamIdentityQrcode == null) {
                        scenario.personIdentityQrcode.haoqianNo
                    } else {
                        if (currentPage == 0) {
                            teamIdentityQrcode.haoqianNo
                        } else {
                            scenario.personIdentityQrcode.haoqianNo
                        }
                    }
                }
            }
            ClipboardUtils.copyText(haoQianNo)
            TipsToast.success.show("已复制好签号到粘贴板")
        }

    }

    fun shareQrcodeToWechat(context: Context, qrcode: HaoqianQrcode) {
        launchSafely {
            // Team invites put a JSON object of teamName and teamId in the detail parameter, while
            // user codes pass the haoqian number itself.
            val path = when (qrcode) {
                is HaoqianQrcode.Team -> {
                    val teamInfoMap = mapOf(
                        "teamName" to qrcode.teamName,
                        "teamId" to qrcode.teamId
                    )
                    "pages/file/index?linkType=inviteTeam&detail=${teamInfoMap.toJson()}"
                }
                is HaoqianQrcode.User -> {
                    "pages/file/index?linkType=addFriend&detail=${qrcode.haoqianNo}"
                }
            }
            val wxMiniProgramObj = WXMiniProgramObject()
            wxMiniProgramObj.miniprogramType = AppConfig.MINI_PROGRAM_TYPE
            wxMiniProgramObj.webpageUrl = "https://www.company.example"
            wxMiniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
            wxMiniProgramObj.path = path
            val wxMediaMessage = WXMediaMessage(wxMiniProgramObj)
            // Team invites are titled with the current user's nickname from UserInfoManager,
            // friend invites with the userName stored on the code.
            val title = when(qrcode){
                is HaoqianQrcode.Team -> "${UserInfoManager.getNickName()} 邀请您加入团队"
                is HaoqianQrcode.User -> "${qrcode.userName} 邀请您添加为好友"
            }
            wxMediaMessage.title = title
            //图片转bitmap
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.img_sign_link_thumbnail)
            // compressByQuality lowers the image quality to bring the thumbnail under the
            // 128000-byte limit passed here.
            wxMediaMessage.thumbData = ImageUtils.compressByQuality(bitmap, 128000L)
            val req = SendMessageToWX.Req()
            req.message = wxMediaMessage
            req.scene = SendMessageToWX.Req.WXSceneSession
            // WXSceneSession targets a chat session; the request is only built here and leaves the
            // view model as a ShareToWechat navigation event.
            sendNavigationEvent(QrcodeShareEvent.ShareToWechat(req))
        }
    }

}
