package com.nj.wellsign.features.settings.ov

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.settings.TutorialResource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 设置 - 账号和个人资料
 *
 */

class UserInfoViewModel @Inject constructor() : BaseViewModel() {

    // region 成员变量

    // "手册和视频" 列表数据
    val tutorialResourceLiveData = MutableLiveData<List<TutorialResource>>()

    // endregion

    /**
     * 获取 "手册和视频" 列表数据
     */
    fun getTutorialResource(showLoading: (msg: String?, state: Boolean) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            e(this, "获取手册和视频列表，" + throwable.message)
            showLoading(throwable.message, false)
            TipsToast.errors.show(throwable.message)
        }
        // Launched on Main so the result can be set with value instead of postValue. Any throw
        // ends here, is logged, ends the loading state and is shown.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // 接口返回错误时直接抛出错误信息
            val dataModel = safeApiCall({ _, msg -> throw Throwable(msg) }) {
                // The error callback rethrows the server message, so API errors land in the
                // handler above. A null response also fails the code check and is thrown.
                ApiManger.getUserApiService().getTutorialResource()
            } as BaseResponse<List<TutorialResource>>?
            if (dataModel?.code == 0) tutorialResourceLiveData.value = dataModel.data
            else throw Throwable(dataModel?.msg)
        }
    }

}
