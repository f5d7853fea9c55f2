/*
 * Base fragment on top of BaseDialogFragment that spreads setup across fragment callbacks:
 * onCreateView builds the view through setContentView and then runs init and setupViews, and
 * onViewCreated later calls loadData. It observes its own lifecycle only to log events, offers the
 * same loading and toast calls as the activity base, and leaves the status bar and
 * configuration-observer hooks empty.
 */
package com.jallavio.framework.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.toast.ToastStyle

abstract class BaseFragment : BaseDialogFragment(), IBaseService, LifecycleEventObserver {

    /**
     * Lazy, so requireActivity runs on first use; touching the loading view before the fragment is
     * attached throws IllegalStateException.
     */
    private val mActivity: FragmentActivity by lazy { requireActivity() }
    private val mLoadingView: LoadingView by lazy { LoadingView(mActivity) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added on attach, so lifecycle events from creation onward are logged.
        lifecycle.addObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned, so views prepared in setupViews are already in
        // place when data loads.
        loadData()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        i(this, "FragmentStateChanged: $event")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // 布局渲染
        val view = setContentView()
        // The fragment's own view is not set until this method returns, so init and setupViews
        // must work on the returned view rather than requireView.
        init()
        setupViews()
        return view
    }

    override fun init() {}

    override fun setupViews() {}

    override fun loadData() {}

    override fun statusBarColor(): Int = Color.TRANSPARENT

    override fun statusBarDarkContent(): Boolean = false

    override fun statusBarTranslucent(): Boolean = false

    /**
     * The status bar is left to the hosting activity.
     */
    override fun setupStatusBar() {
        // do nothing
    }

    override fun showLoading(show: Boolean, message: String?) {
        if (!show) {
            hideLoading()
        } else {
            mLoadingView.show(message)
        }
    }

    override fun hideLoading() {
        mLoadingView.dismiss()
    }

    override fun registerConfigurationObserver(configurationService: IConfigurationService) {
        // do nothing
    }

    override fun info(message: CharSequence?) {
        TipsToast.infos.show(message)
    }

    override fun success(message: CharSequence?) {
        TipsToast.success.show(message)
    }

    override fun warnings(message: CharSequence?) {
        TipsToast.warnings.show(message)
    }

    override fun errors(message: CharSequence?) {
        TipsToast.errors.show(message)
    }

    override fun custom(
            message: CharSequence?,
            successIcon: Drawable?,
            errorIcon: Drawable?,
            warningIcon: Drawable?,
            gravity: Int,
            xOffset: Int,
            yOffset: Int,
            duration: Int,
            style: ToastStyle?
    ) {
        TipsToast.custom(
                message,
                successIcon,
                errorIcon,
                warningIcon,
                gravity,
                xOffset,
                yOffset,
                duration,
                style
        )
    }

}
