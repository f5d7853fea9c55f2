/*
 * Last step of the login chain: it receives the sid login's result and, when success is false,
 * shows the message as a toast posted to the UI thread. In both cases it closes the fragment's
 * loading dialog through dismissLoading, called directly on whatever thread runs onResult.
 */
package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.utils.ToastUtils;

class LoginCompleteListener implements ResultCallback {
    final ParseTokenCallback parseTokenCallback;

    LoginCompleteListener(ParseTokenCallback parseTokenCallback) {
        this.parseTokenCallback = parseTokenCallback;
    }

    @Override
    public void onResult(boolean success, final String message) {

        if (!success)
            parseTokenCallback.loginCallback.fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });

        parseTokenCallback.loginCallback.fragment.dismissLoading();
    }
}
