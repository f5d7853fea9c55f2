package com.nj.wellsign.young.wellsignsdk.write;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older SDK's signing screen for the files of an approval (several attachments): as
 * SignViewActivity, and on leaving (saveCache) the signed copies of the files are written to the
 * approval's folder; getSWPFilePaths gives them per file, keyed by the signer.
 */
public abstract class SignViewApprovalActivity extends SignViewActivity {

    /** Per opened file, the signer's id to the signed copy written by saveCache. */
    private final List<Map<String, String>> swpFilePaths = new ArrayList<>();

    /**
     * Leaves the files: with editable the shown file's sign objects are saved and every file's
     * signed copy is written (export); then the callback gets 3.
     */
    protected void saveCache(boolean editable) {
        if (!editable || readOnly) {
            signOut(3, "");
            return;
        }
        pdfView.saveLocalTempSignObject(new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                final List<String> outputs = new ArrayList<>();
                File folder = new File(savedSwpFolderPath == null ? getCacheDir().getPath() : savedSwpFolderPath);
                folder.mkdirs();
                for (int i = 0; i < fileIds.size(); i++) {
                    outputs.add(new File(folder, "swp_" + i + ".pdf").getPath());
                }
                WellSign.exportFile(SignViewApprovalActivity.this, fileIds, outputs, new WSCallBack() {
                    @Override
                    public void result(boolean exported, WSResult exportResult) {
                        swpFilePaths.clear();
                        for (String output : outputs) {
                            Map<String, String> paths = new HashMap<>();
                            if (exported && new File(output).exists()) {
                                paths.put(Constant.signUser.getUserId(), output);
                            }
                            swpFilePaths.add(paths);
                        }
                        signOut(3, "");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    protected List<Map<String, String>> getSWPFilePaths() {
        return swpFilePaths;
    }

    /** Shows the file again (after its pages were rendered out elsewhere). */
    protected void recoveryPdfLoad() {
        pdfView.reloadView();
    }

    /** Forgets that the screen was turned. */
    protected void clearRotatingScreenData() {
        SDKOManager.setRotateStatus(false);
    }
}
