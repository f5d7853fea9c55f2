package com.nj.wellsign.ui.fragment;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nj.wellsign.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;

/**
 * Receives the remaining monthly import count for user type 0. It shows the name dialog while
 * imports remain and a payment dialog otherwise.
 */
class RemainTimesCallback implements CheckUserUtils.GetFileImportRemainTimesCallback {
    final OfficeFragment fragment;
    final InputDialog inputDialog;
    final FileLocal local;
    final String path;

    RemainTimesCallback(OfficeFragment officeFragment, InputDialog dialog, FileLocal fileLocal, String str) {
        this.fragment = officeFragment;
        this.inputDialog = dialog;
        this.local = fileLocal;
        this.path = str;
    }

    @Override
    public void onFinished(int remainTimes) {
        if (remainTimes > 0) {
            // The name dialog shows when more than one import remains, or exactly one with flagN
            // unset. flagN is set on that last one, so another attempt with one left gets the
            // payment dialog unless Cancel cleared it.
            if (remainTimes != 1 || !AppContext.flagN) {
                if (remainTimes == 1 && !AppContext.flagN) {
                    AppContext.flagN = true;
                }
                // 显示剩余导入次数并弹出导入窗口
                TextView tvLimitTips = (TextView) this.inputDialog.findView(R.id.tv_import_limit_tips);
                tvLimitTips.setVisibility(View.VISIBLE);
                // The number shown comes from userInfo, not from the remainTimes argument.
                String limitTips = this.fragment.getString(R.string.import_limit_tips, Integer.valueOf(AppContext.userInfo.getFileImportMonthRemainTimes()));
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(limitTips);
                // Colours characters 15 and 16 of the formatted text, with end exclusive and flag
                // 34 = SPAN_EXCLUSIVE_INCLUSIVE. Changing the string resource shifts these
                // offsets, and a text shorter than 17 characters makes setSpan throw.
                stringBuilder.setSpan(new ForegroundColorSpan(this.fragment.getResources().getColor(R.color.color_red)), 15, 17, 34);
                tvLimitTips.setText(stringBuilder);
                this.inputDialog.setupButtons();
                this.inputDialog.setButtonListener(R.id.btn_ok, new ImportConfirmClickListener(this));
                this.inputDialog.setButtonListener(R.id.btn_cancel, new CancelClickListener(this));
                this.inputDialog.show();
                return;
            }
            // 仅剩一次且已提示过时，弹出购买窗口
            ConfirmDialog2 lastTimeDialog = new ConfirmDialog2(this.fragment.activity);
            // Shows the monthly total from userInfo.
            lastTimeDialog.setFormatText(R.id.tv_content, R.string.exceed_month_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
            lastTimeDialog.setButtonListener(R.id.btn_ok, new PayNowClickListener(this, lastTimeDialog));
            final ConfirmDialog2 dialogToCancel = lastTimeDialog;
            lastTimeDialog.setButtonListener(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogToCancel.cancel();
                }
            });
            lastTimeDialog.show();
            return;
        }
        // 本月导入次数已用完，弹出购买窗口
        ConfirmDialog2 noTimesDialog = new ConfirmDialog2(this.fragment.activity);
        noTimesDialog.setFormatText(R.id.tv_content, R.string.exceed_month_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
        noTimesDialog.setButtonListener(R.id.btn_ok, new PayNowDialogClickListener(this, noTimesDialog));
        final ConfirmDialog2 dialogToCancel = noTimesDialog;
        noTimesDialog.setButtonListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogToCancel.cancel();
            }
        });
        noTimesDialog.show();
    }
}
