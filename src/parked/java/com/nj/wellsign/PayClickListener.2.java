package com.nj.wellsign;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayClickListener implements View.OnClickListener {
    final ImportTimesListener listener;
    final ConfirmDialog2 dialog;
   //初始化构造函数
    PayClickListener(ImportTimesListener importTimesListener, ConfirmDialog2 confirmDialog2) {
        this.listener = importTimesListener;
        this.dialog = confirmDialog2;
    }
    //打开支付界面
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.listener.mainActivity.activity, PayActivity.class);
        this.listener.mainActivity.startActivity(intent);
        this.dialog.cancel();
    }
}
