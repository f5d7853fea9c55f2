/*
 * Base bottom popup for actions on a file object, with its view created from the subclass's
 * ViewBinding type. The constructor inflates that binding by reflection, sets it as content,
 * anchors the popup at the bottom and calls setupViews once. Each show overload stores its target
 * in fileObject or attachment, then calls updateViews so the subclass can refresh from that
 * target, and only then shows the popup. The popup slides up from the bottom edge and back down
 * when dismissed.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.viewbinding.ViewBinding
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject
import java.lang.reflect.ParameterizedType
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig
import razerdp.basepopup.BasePopupWindow

/**
 * 用于处理文件对象的操作菜单弹窗
 */
abstract class FileObjectOperationWindow<VB : ViewBinding>(context: Context) : BasePopupWindow(context) {
    /**
     * 文件对象（文件夹或文件）
     */
    protected var fileObject: ParseObject? = null

    /**
     * 完成签署的文件对象
     */
    protected var attachment: Attachment? = null

    /**
     * Assigned inside inflectRootView during construction, so it is set before setupViews runs.
     */
    protected lateinit var mBinding: VB

    protected val customPopupGravity: Int
        get() = Gravity.BOTTOM

    /**
     * Runs inside the base constructor, before any subclass property or constructor property is
     * assigned, so setupViews must not read subclass state.
     */
    init {
        setContentView(inflectRootView())
        setPopupGravity(customPopupGravity)
        setOverlayNavigationBar(false)
        // 设置 UI 参数
        setupViews()
    }

    /**
     * 使用反射创建 ViewBinding 并返回其根 View
     *
     * @return 根 View
     */
    @Suppress("UNCHECKED_CAST")
    private fun inflectRootView(): View {
        // This works only when the runtime class directly extends this class with a concrete
        // binding type; with an intermediate generic subclass, the cast or the Class lookup fails.
        val actualTypeArguments = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val clazz = actualTypeArguments[0] as Class<VB>
        // inflate is the binding class's static method, so invoke ignores the receiver passed to
        // it.
        mBinding = clazz.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java
        ).invoke(this, LayoutInflater.from(context)) as VB
        return mBinding.root
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation? {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    /**
     * 设置弹出窗的控件 UI
     */
    protected abstract fun setupViews()

    /**
     * 更新控件状态
     */
    protected abstract fun updateViews()

    fun show(fileObject: ParseObject) {
        this.fileObject = fileObject
        // 展示操作选项菜单
        updateViews()
        showPopupWindow()
    }

    fun show(attachment: Attachment) {
        this.attachment = attachment
        // 展示操作选项菜单
        updateViews()
        showPopupWindow()
    }
}
