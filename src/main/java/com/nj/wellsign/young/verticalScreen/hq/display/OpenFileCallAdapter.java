/*
 * Adapts the outcome of opening a file into calls on the caller's WSCallBack. It reads both the
 * callback and the sequence id from the SignInfoCallback it wraps.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.OpenFileCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

// Passes the result of opening the signed file on to the caller's callback.
class OpenFileCallAdapter implements OpenFileCallBack {

    private final SignInfoCallback signInfoCallback;

    OpenFileCallAdapter(SignInfoCallback signInfoCallback) {
        this.signInfoCallback = signInfoCallback;
    }

    @Override
    public void result(boolean isSuccess, int errorCode) {
        // Progress 100 is reported before the outcome, whether the open worked or not; a null
        // callBack skips every report.
        if (signInfoCallback.callBack != null) {
            signInfoCallback.callBack.onProgress(100);
        }

        if (isSuccess) {
            if (signInfoCallback.callBack != null) {
                signInfoCallback.callBack.result(true, new WSResult(0, null, signInfoCallback.sequenceId));
            }

        } else {
            if (signInfoCallback.callBack != null) {
                // Failure carries code 2 with the numeric error code turned into text, e.g. 5
                // becomes "5".
                signInfoCallback.callBack.result(false, new WSResult(2, errorCode + "", signInfoCallback.sequenceId));
            }
        }
    }
}
