package com.nj.wellsign.utils;

import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.toast.TipsToast;

/**
 * The older screens' toasts, shown through the framework's {@link TipsToast} styles.
 */
public class ToastUtils {

    /** A plain message (the neutral style). */
    public static void show(CharSequence message) {
        TipsToast.info(message);
    }

    /** A plain message from a string resource. */
    public static void showRes(int resId) {
        show(AppHelper.INSTANCE.getApplication().getString(resId));
    }

    public static void showInfo(CharSequence message) {
        TipsToast.info(message);
    }

    public static void showSuccess(CharSequence message) {
        TipsToast.success(message);
    }

    public static void showWarning(CharSequence message) {
        TipsToast.warning(message);
    }

    public static void showError(CharSequence message) {
        TipsToast.error(message);
    }
}
