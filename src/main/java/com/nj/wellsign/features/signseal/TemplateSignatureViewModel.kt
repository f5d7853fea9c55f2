/*
 * Loads, deletes and creates signature templates through SignSealRepository and copies the
 * repository's template list into the UI state. handleIntent routes each intent to a private
 * method that starts its own coroutine through launchSafely, so work for several intents can
 * overlap. Each change is followed by reloading the whole list rather than editing the current
 * one. The selection paths then emit a SelectSignature effect for the screen to act on.
 */
package com.nj.wellsign.features.signseal

import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

import javax.inject.Inject

import kotlinx.coroutines.Job

class TemplateSignatureViewModel @Inject constructor(
    private val repository: SignSealRepository
): MviViewModel<TemplateSignatureUiState, TemplateSignatureIntent, TemplateSignatureEffect>(
    TemplateSignatureUiState()
) {
    init {
        // Requests the first template load at construction rather than waiting for the screen to
        // ask.
        sendIntent(TemplateSignatureIntent.Refresh)
    }

    override fun handleIntent(intent: TemplateSignatureIntent) {
        when(intent) {
            TemplateSignatureIntent.Refresh -> refreshTemplateSignatureUiState()
            TemplateSignatureIntent.RequireJustAddedSignatureOfSelection -> requireJustAddedSignatureOfSelection()
            is TemplateSignatureIntent.Delete -> deleteSignature(intent.signature)
            is TemplateSignatureIntent.Create -> createSignature(intent.imagePath, intent.required)
        }
    }

    private fun refreshTemplateSignatureUiState() :Job {
        return launchSafely {
            val list = repository.obtainSignTemplateList()
            updateUiState {
                it.copy(
                    signatures = list
                )
            }
        }
    }

    private fun requireJustAddedSignatureOfSelection(): Job {
        return launchSafely {
            val list = repository.obtainSignTemplateList()
            updateUiState {
                it.copy(
                    signatures = list
                )
            }
            // Treats the first list entry as the just-added template; if the list is empty,
            // first() throws and no effect is emitted.
            setEffect(
                effect = TemplateSignatureEffect.SelectSignature(
                    signature = list.first()
                )
            )
        }
    }

    private fun deleteSignature(signature: LocalSignTemplate): Job {
        return launchSafely {
            repository.deleteTemplateSign(signature.templateId)
            // This launches a separate job that is not awaited, so the toast can show before the
            // refreshed list arrives.
            refreshTemplateSignatureUiState()
            TipsToast.success.show("删除成功")
        }
    }

    private fun createSignature(imagePath: String, required: Boolean): Job {
        return launchSafely {
            val bitmap = ImageUtils.getBitmap(imagePath) ?: throw IllegalArgumentException("出错了，图片加载失败")
            val base64 = BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG)
                ?: throw IllegalArgumentException("出错了，图片转换失败")
            // A missing user id is sent as an empty string.
            val userId = UserInfoManager.getUserId()
            val createResult = repository.createTemplateSign(
                imageBase64 = base64,
                userId = userId.orEmpty()
            )
            // Reloads the whole list so that it includes the new template before the template is
            // selected.
            val list = repository.obtainSignTemplateList()
            updateUiState {
                it.copy(
                    signatures = list
                )
            }
            if (required) {
                // Select the newly created template, falling back to the first one
                setEffect(
                    effect = TemplateSignatureEffect.SelectSignature(
                        signature = list.find { it.templateId == createResult.tmplId } ?: list.first()
                    )
                )
            }
        }
    }
}
