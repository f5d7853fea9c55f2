package com.nj.wellsign.young.verticalScreen.hq.display;

import android.graphics.Color;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.view.IOSInputDialog;

/**
 * Outcome of reopening a sign file. A password error prompts for a retry; success stores the
 * password and completes the switch; any other error reports the failure.
 */
class PasswordPromptResult extends AppTaskResult {
	PasswordPromptResult(WSPDFView wSPDFView, SignFileInfo signFileInfo, int index, WSCallBack wsCallBack) {
		super();
		pdfView = wSPDFView;
		info = signFileInfo;
		pageIndex = index;
		callBack = wsCallBack;
	}

	public void onPasswordResult(boolean succeeded, DM_Document document, Integer errorCode, Integer extra) {
		if (!succeeded) {
			// the document is password protected: ask for the password
			if (65530 == errorCode.intValue()) {
				String message;
				IOSInputDialog dialog = new IOSInputDialog(WSPDFView.getContext2(pdfView));
				int messageColor = pdfView.getResources().getColor(R.color.black);
				// The red invalid-password text appears only after a previous attempt.
				if (WSPDFView.getInputPasswordTimes(pdfView) > 0) {
					messageColor = Color.parseColor("#ff3b30");
					message = "密码无效";
				} else {
					message = "请在下面输入密码";
				}
				dialog.show("此文档受密码保护", pdfView.getResources().getColor(R.color.black), message, messageColor, "取消", pdfView.getResources().getColor(R.color.blue_ios), "确定", pdfView.getResources().getColor(R.color.blue_ios), new PasswordRetryListener(this), new PasswordDialogCancelListener(this));
			} else {
				// any other failure ends the switch: the flag is cleared and the caller told
				Constant.readFormStatus = false;
				if (callBack != null) callBack.result(false, new WSResult(3, "操作文件出错"));
			}
		} else {
			// Stored under the sequence id, the key SignFileLoadCallBack uses to restore it.
			Constant.filePasswordMap.put(info.getSequenceId(), Constant.pdfPassword);
			// Clears the flag SignFileLoadCallBack set before the reopen.
			Constant.readFormStatus = false;
			WSPDFView.callSwitchSuccess(pdfView, pageIndex, info, callBack);
		}
	}

	@Override
	public void onResult(boolean succeeded, Object document, Object errorCode, Object extra) {
		onPasswordResult(succeeded, (DM_Document) document, (Integer) errorCode, (Integer) extra);
	}

	final WSPDFView pdfView;
	final SignFileInfo info;
	final int pageIndex;
	final WSCallBack callBack;
}
