package com.nj.wellsign;

import android.content.DialogInterface;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.model.event.UploadFilesInMainSecond;
import com.nj.wellsign.model.network.CheckUserUtils;

class ImportTimesListener implements CheckUserUtils.GetFileImportRemainTimesCallback {
    final MainActivity mainActivity; //主要的Activity
    final UploadFilesInMainSecond uploadFile; //上传文件事件
    final int maxSizeMb; //文件最大大小

    ImportTimesListener(MainActivity mainActivity, UploadFilesInMainSecond uploadFilesInMainSecond, int i) {
        this.mainActivity = mainActivity;
        this.uploadFile = uploadFilesInMainSecond;
        this.maxSizeMb = i;
    }
    //获取剩余导入次数后的回调
    @Override
    public void onFinished(int remainTimes) {
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
        if (remainTimes > 0) {
            new ImportDialog(this.mainActivity.activity, "\u5bfc\u5165", "" + remainTimes, new ShareIntentHandler(this, remainTimes)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        } else {
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this.mainActivity.activity);
            confirmDialog.setFormattedText(2131297341, 2131689792, AppContext.userInfo.getFileImportMonthTotalTimes());
            confirmDialog.setButtonListener(2131296385, new PayClickListener(this, confirmDialog));
            confirmDialog.setButtonListener(2131296379, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });
            confirmDialog.show();
        }
    }
}
