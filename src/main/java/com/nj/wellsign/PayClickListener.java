package com.nj.wellsign;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

/**
 * Pay button of the last-import dialog (of the import listener or of the share flow's remaining-times
 * listener): opens PayActivity, then cancels the dialog.
 */
class PayClickListener implements View.OnClickListener {
    final ImportFileListener listener;
    final ImportTimesListener timesListener;
    final  ConfirmDialog dialog;

    PayClickListener(ImportFileListener listener,  ConfirmDialog dialog) {
        this.listener = listener;
        this.timesListener = null;
        this.dialog = dialog;
    }
   //初始化构造函数
    PayClickListener(ImportTimesListener importTimesListener, ConfirmDialog dialog) {
        this.listener = null;
        this.timesListener = importTimesListener;
        this.dialog = dialog;
    }

    //打开支付界面
    public void onClick(View view) {
        MainActivity mainActivity = listener != null ? this.listener.remainTimesCallback.mainActivity : this.timesListener.mainActivity;
        mainActivity.startActivity(new Intent(mainActivity.activity,
                PayActivity.class));
        this.dialog.cancel();
    }
}
