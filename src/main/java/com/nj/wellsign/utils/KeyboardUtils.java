/*
 * Forwards the utilcode library's soft-input changes to a screen as separate calls: a reported
 * height above zero counts as the keyboard opening, and any other value counts as it closing.
 */
package com.nj.wellsign.utils;

import android.app.Activity;

/** Tells a screen when the soft keyboard opens and closes (with its height in pixels). */
public final class KeyboardUtils {

    public interface KeyboardVisibilityListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    private KeyboardUtils() {
    }

    public static void setKeyboardListener(Activity activity, final KeyboardVisibilityListener listener) {
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity,
                new com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // A height of zero or less goes to onKeyboardHide, so hide receives that
                        // value rather than the height the keyboard had while open.
                        if (height > 0) {
                            listener.onKeyboardShow(height);
                        } else {
                            listener.onKeyboardHide(height);
                        }
                    }
                });
    }
}
