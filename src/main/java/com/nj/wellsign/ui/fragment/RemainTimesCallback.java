/*
 * onFinished picks its branch by officeFragment: non-null runs the office path, otherwise the
 * fragment path runs. Each constructor nulls the other caller's fields. In the office path,
 * AppContext.flagN allows a single remaining import once. With 3 left, the name dialog shows. The
 * first time 1 is left, the flag is set and the name dialog still shows. A later 1 leads to the
 * buy dialog, and 0 or less always does.
 */
package com.nj.wellsign.ui.fragment;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;

import java.util.List;

/**
 * Receives the remaining monthly import count, for one of two callers.
 * HomeMySendFragment: carries the fragment and the lists from exitSelectMode. localUrls and copyPaths
 * start empty and are filled by CopyCallback only when the user confirms.
 * OfficeFragment (user type 0): shows the name dialog while imports remain and a payment dialog
 * otherwise.
 */
class RemainTimesCallback implements CheckUserUtils.GetFileImportRemainTimesCallback {

    final HomeMySendFragment fragment;
    /**
     * Untyped lists: selectedFiles holds FileSend rows, and localUrls and copyPaths hold path
     * strings appended by CopyCallback in matching order.
     */
    final List selectedFiles;
    final List localUrls;
    final List copyPaths;
    /**
     * The last four fields are set only by the office constructor.
     */
    final OfficeFragment officeFragment;
    final InputDialog inputDialog;
    final FileLocal local;
    final String path;

    RemainTimesCallback(HomeMySendFragment fragment, List selectedFiles, List localUrls, List copyPaths) {

        this.fragment = fragment;
        this.selectedFiles = selectedFiles;
        this.localUrls = localUrls;
        this.copyPaths = copyPaths;
        this.officeFragment = null;
        this.inputDialog = null;
        this.local = null;
        this.path = null;
    }

    RemainTimesCallback(OfficeFragment officeFragment, InputDialog dialog, FileLocal fileLocal, String str) {
        this.fragment = null;
        this.selectedFiles = null;
        this.localUrls = null;
        this.copyPaths = null;
        this.officeFragment = officeFragment;
        this.inputDialog = dialog;
        this.local = fileLocal;
        this.path = str;
    }

    @Override
    public void onFinished(int remainTimes) {
        if (officeFragment != null) {
            if (remainTimes > 0) {
                if (remainTimes != 1 || !AppContext.flagN) {
                    if (remainTimes == 1 && !AppContext.flagN) {
                        AppContext.flagN = true;
                    }
                    // 显示剩余导入次数并弹出导入窗口
                    TextView tvLimitTips = (TextView) this.inputDialog.findView(R.id.tv_dialog_message);
                    tvLimitTips.setVisibility(View.VISIBLE);
                    // The text shows the count stored on the user, not the remainTimes argument.
                    String limitTips = this.officeFragment.getString(R.string.import_limit_tips, Integer.valueOf(AppContext.userInfo.getFileImportMonthRemainTimes()));
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(limitTips);
                    // Colours characters 15 and 16 of the formatted text red; 34 is
                    // Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                    stringBuilder.setSpan(new ForegroundColorSpan(this.officeFragment.getResources().getColor(R.color.color_red)), 15, 17, 34);
                    tvLimitTips.setText(stringBuilder);
                    this.inputDialog.initInput();
                    // Both listeners get this callback, so they can reach officeFragment,
                    // inputDialog, local and path.
                    this.inputDialog.setViewClickListener(R.id.tv_dialog_ok, new ImportConfirmClickListener(this));
                    this.inputDialog.setViewClickListener(R.id.tv_dialog_cancel, new CancelClickListener(this));
                    this.inputDialog.show();
                    return;
                }
                // 仅剩一次且已提示过时，弹出购买窗口
                ConfirmDialog lastTimeDialog = new ConfirmDialog(this.officeFragment.activity);
                // Same message as the no-times dialog below, but OK is handled by
                // PayNowClickListener rather than PayNowDialogClickListener.
                lastTimeDialog.setFormatText(R.id.tv_dialog_message, R.string.exceed_month_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
                lastTimeDialog.setViewClickListener(R.id.tv_dialog_ok, new PayNowClickListener(this, lastTimeDialog));
                final ConfirmDialog dialogToCancel = lastTimeDialog;
                lastTimeDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogToCancel.cancel();
                    }
                });
                lastTimeDialog.show();
                return;
            }
            // 本月导入次数已用完，弹出购买窗口
            ConfirmDialog noTimesDialog = new ConfirmDialog(this.officeFragment.activity);
            noTimesDialog.setFormatText(R.id.tv_dialog_message, R.string.exceed_month_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
            noTimesDialog.setViewClickListener(R.id.tv_dialog_ok, new PayNowDialogClickListener(this, noTimesDialog));
            final ConfirmDialog dialogToCancel = noTimesDialog;
            noTimesDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogToCancel.cancel();
                }
            });
            noTimesDialog.show();
            return;
        }

        // Stored before branching, so a count of 0 is stored too.
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);

        if(remainTimes > 0) {

            CopyCallback copyCallback = new CopyCallback(this);
            // copyCallback is handed to the dialog as its ConfirmCallback, together with the count
            // as text.
            new ImportDialog(fragment.activity, "复制", remainTimes + "", copyCallback);

        }
        else {

            final ConfirmDialog dialog = new ConfirmDialog(fragment.activity);
            // Zero or fewer remaining: the message uses the monthly total, and OK goes to
            // PayClickListener.
            dialog.setFormatText(R.id.tv_dialog_message, R.string.earn_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
            dialog.setViewClickListener(R.id.tv_dialog_ok, new PayClickListener(this, dialog));
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.cancel();
                }
            });

            dialog.show();
        }
    }
}
