package com.nj.wellsign.young.wellsignsdk.write;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;
import com.nj.wellsign.young.wellsignsdk.adapter.ListViewColorSelectAdapter;
import com.nj.wellsign.young.wellsignsdk.addsign.WSAddSignActivity;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEventListener;
import com.nj.wellsign.young.wellsignsdk.entrance.OpenFileCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.view.IOSInputDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The older SDK's signing screen that the app's reader screens extend: the subclass sets its
 * parameters (initParam) and layout (initContentView, holding a WSPDFView of id hq_pdf_view), then
 * opens its files with openHQFile. Pages, handwriting, signatures, seals, pictures and text are the
 * WSPDFView's; saving goes through the SDK's store and export (solidify), whose result and the file
 * and page changes reach the subclass's SignCallBack.
 */
public abstract class SignViewActivity extends AppCompatActivity {

    static final int REQUEST_ADD_SIGN = 0x5301;
    static final int REQUEST_PICK_SEAL = 0x5302;
    static final int REQUEST_PICK_PICTURE = 0x5303;
    static final int REQUEST_TAKE_PHOTO = 0x5304;

    /** The subclass loads the PDFs itself (openHQFile). */
    protected boolean userSelfSet;
    /** Height and width of the PDF view in percent of the screen. */
    protected int screenHeightRatio = 100;
    protected int screenWidthRatio = 100;
    /** Whether page changes are told to the SignCallBack (notifyChangePage). */
    protected boolean showPageNumber;
    /** Whether a save also writes the signatures into the PDF (export). */
    private boolean solidAfterRender;

    protected WSPDFView pdfView;
    private SignCallBack signCallBack;
    protected List<String> filePaths = new ArrayList<>();
    protected List<String> fileNames = new ArrayList<>();
    protected List<String> filePasswords = new ArrayList<>();
    protected List<String> fileIds = new ArrayList<>();
    protected boolean readOnly;
    protected String savedSwpFolderPath;
    protected int fileIndex;

    protected abstract void initParam();

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void getCameraFunction();

    protected abstract void releaseCameraFunction();

    /** Leaves the screen. */
    protected void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceHelper.init(getResources());
        initParam();
        initContentView(savedInstanceState);
        pdfView = findViewById(R.id.hq_pdf_view);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = pdfView.getLayoutParams();
        if (screenWidthRatio < 100) {
            params.width = metrics.widthPixels * screenWidthRatio / 100;
        }
        if (screenHeightRatio < 100) {
            params.height = metrics.heightPixels * screenHeightRatio / 100;
        }
        pdfView.setLayoutParams(params);
        pdfView.setPdfViewEventListener(new PDFViewEventListener() {
            @Override
            public void onEvent(PDFViewEvent event) {
                if (event instanceof PDFViewEvent.TextEditorRequested) {
                    askText((PDFViewEvent.TextEditorRequested) event);
                }
            }
        });
        getCameraFunction();
    }

    @Override
    protected void onDestroy() {
        releaseCameraFunction();
        super.onDestroy();
    }

    /** The SDK's licence check (WellSign.initializeMuSNKey): code 0 passes. */
    protected ReturnResult initializeSNKey(Activity activity, String sdkAppId, String key) {
        return WellSign.initializeMuSNKey(activity, sdkAppId, key);
    }

    /** The user who signs. */
    protected void wsHQMethodRegSigner(String userId, String userName, String extraInfo) {
        WellSign.setHqSignerInfo(userName, userId, "", "", extraInfo);
    }

    protected void setSolidAfterRender(boolean solidAfterRender) {
        this.solidAfterRender = solidAfterRender;
    }

    protected void setHQCallBack(SignCallBack callBack) {
        this.signCallBack = callBack;
    }

    /**
     * Opens the first of the files (parallel lists of paths, names and passwords; the signer lists
     * are the SDK's own records). The properties give the file ids ("fileIdArray"), read-only
     * ("isReadOnly") and the folder where saved copies go ("savedSwpFolderPath").
     */
    protected void openHQFile(List<String> paths, List<String> names, List<String> passwords,
                              List<?> pageSigners, Map<String, Object> properties) {
        filePaths = paths;
        fileNames = names;
        filePasswords = passwords == null ? new ArrayList<String>() : passwords;
        fileIds = new ArrayList<>();
        Object ids = properties.get("fileIdArray");
        for (int i = 0; i < paths.size(); i++) {
            String id = ids instanceof List && i < ((List<?>) ids).size() ? String.valueOf(((List<?>) ids).get(i)) : "";
            // a file with no id (received and imported files have none) goes by its name: an empty id gets the
            // viewer's default display, which is not in this screen, and the page did not show
            fileIds.add(id.isEmpty() ? names.get(i) : id);
        }
        readOnly = Boolean.TRUE.equals(properties.get("isReadOnly"));
        savedSwpFolderPath = (String) properties.get("savedSwpFolderPath");
        openFileAt(0);
    }

    /** Shows the file of the given index and tells the callback its name once it is open. */
    protected void openFileAt(final int index) {
        fileIndex = index;
        String password = index < filePasswords.size() ? filePasswords.get(index) : "";
        final OpenFileCallBack opened = new OpenFileCallBack() {
            @Override
            public void result(boolean isSuccess, int code) {
                if (!isSuccess || signCallBack == null) {
                    return;
                }
                signCallBack.setFlieName(fileNames.get(index), index);
                pdfView.setPDFEventCallback(new WSPDFView.PDFViewCallback() {
                    @Override
                    public void onSolidResult(boolean success, int errorCode) {
                    }

                    @Override
                    public void onSolidProgress(int page) {
                    }

                    @Override
                    public void onPageIndexChanged(int pageIndex, int totalPage) {
                        if (showPageNumber && signCallBack != null) {
                            signCallBack.notifyChangePage(pageIndex + 1, String.valueOf(totalPage));
                        }
                    }
                });
            }
        };
        if (readOnly || !SDKOManager.isSdkoPermissionAccessFlag()) {
            pdfView.openOfflineFile(fileIds.get(index), filePaths.get(index), password, 1, opened);
            return;
        }
        // a file signed here becomes a file of the store (its id the server's), which a save exports into;
        // without the SDK's start (the export refuses then too) it is only shown
        pdfView.openLocalFile(filePaths.get(index), password, new WSCallBack() {
            @Override
            public void result(boolean isSuccess, WSResult result) {
                if (isSuccess) {
                    fileIds.set(index, (String) result.getData());
                }
                opened.result(isSuccess, result.getCode());
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    protected String currentFilePath() {
        return filePaths.get(fileIndex);
    }

    /**
     * Saves the handwriting and sign objects of the shown file; with solidAfterRender they are
     * written into the PDF. The callback gets 1 when there were changes and they were saved, 2 when
     * there was nothing to save, -1 when the save failed (the file path goes with it) or, as the SDK's
     * calls answer, when the licence was refused (no file was opened then).
     */
    protected void saveHQFile() {
        if (!WellSign.isPermissionGranted()) {
            signOut(-1, "");
            return;
        }
        final String path = currentFilePath();
        final String fileId = fileIds.get(fileIndex);
        if (!pdfView.haveCacheData()) {
            signOut(2, path);
            return;
        }
        pdfView.saveLocalTempSignObject(new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                if (!success || !solidAfterRender) {
                    signOut(success ? 1 : -1, path);
                    return;
                }
                WellSign.exportFile(SignViewActivity.this, Arrays.asList(fileId),
                        Arrays.asList(path), new WSCallBack() {
                            @Override
                            public void result(boolean exported, WSResult exportResult) {
                                signOut(exported ? 1 : -1, path);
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

    void signOut(int code, String message) {
        if (signCallBack != null) {
            signCallBack.signOut(code, message);
        }
    }

    protected void closeHQFile() {
        pdfView.closeFile(false, null);
    }

    protected int getHQTotalPageNum() {
        return pdfView.getCurrentFilePageCount();
    }

    /** The pages of the shown file as pictures. */
    protected List<Bitmap> generateHQPDFPic() {
        return WellSign.getInstance(this).getPDFBitmapList(currentFilePath());
    }

    protected void showHQPDFThumbnail() {
        pdfView.showPdfThumbnail();
    }

    protected void showHQPDFSignInfo() {
        pdfView.showPdfSignInfo();
    }

    /** Draws a new signature on the signature pad; it is put on the shown page. */
    protected void insertHQSign() {
        if (readOnly) {
            return;
        }
        Intent intent = new Intent(this, WSAddSignActivity.class);
        intent.putExtra("userId", Constant.signUser == null ? null : Constant.signUser.getUserId());
        startActivityForResult(intent, REQUEST_ADD_SIGN);
    }

    /** Picks a seal picture; it is put on the shown page as the user's seal. */
    protected void insertHQSeal() {
        pickImage(REQUEST_PICK_SEAL);
    }

    protected void insertHQAlbum() {
        pickImage(REQUEST_PICK_PICTURE);
    }

    protected void insertHQCamera() {
        if (!readOnly) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }
    }

    private void pickImage(int requestCode) {
        if (!readOnly) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
        }
    }

    protected void insertHQText() {
        if (!readOnly) {
            pdfView.insertText();
        }
    }

    private void askText(final PDFViewEvent.TextEditorRequested request) {
        new IOSInputDialog(this).show(getString(R.string.sdk_insert_text), Color.BLACK, "", Color.GRAY,
                getString(android.R.string.cancel), Color.GRAY, getString(android.R.string.ok), Color.BLUE,
                textContent -> request.getOnResult().invoke(textContent, Color.BLACK, android.view.Gravity.START), null);
    }

    protected void enterHQScrawlMode() {
        if (!readOnly) {
            pdfView.setPenType(WellSign.HQ_PENTYPE_WRITE);
        }
    }

    protected void enterHQEraserMode() {
        pdfView.setPenType(WellSign.HQ_PENTYPE_ERASE);
    }

    protected void exitHQScrawlMode() {
        pdfView.setPenType(WellSign.HQ_PENTYPE_NORMAL);
    }

    protected void clearHQCurrentPageScrawl() {
        pdfView.clearCurrentPageWriteData();
    }

    protected void preHQScrawlModePage() {
        pdfView.slidePreviousPage();
    }

    protected void nextHQScrawlModePage() {
        pdfView.slideNextPage();
    }

    /** A list of pen colours under the anchor; the one chosen writes from then on and tints the anchor. */
    protected void openHQScrawlSettingPanel(final ImageView anchor) {
        final List<Integer> colors = Arrays.asList(Color.BLACK, Color.RED, Color.BLUE);
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(anchor);
        popup.setAdapter(new ListViewColorSelectAdapter(this, colors));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            pdfView.setPenColor(colors.get(position));
            anchor.setColorFilter(colors.get(position));
            popup.dismiss();
        });
        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADD_SIGN) {
            // the signature screen hands back the paths of its picture and strokes files
            String sign = data.getStringExtra("base64String");
            pdfView.insertSign(sign, data.getStringExtra("bezierString"), data.getStringExtra("tmplIdString"), null);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.signInfoBroadcast))
                    .putExtra("signSnap", sign).putExtra("date", String.valueOf(System.currentTimeMillis())));
        } else if (requestCode == REQUEST_PICK_SEAL) {
            String name = "seal_" + System.currentTimeMillis() + ".png";
            File seal = new File(getCacheDir(), name);
            if (copyUri(data.getData(), seal)) {
                pdfView.insertSeal(seal.getPath(), name, name, 40, null, Constant.IMAGE_TYPE_PERSON_SEAL, null, null);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.sealInfoBroadcast))
                        .putExtra("fileName", name).putExtra("filePath", seal.getPath()));
            }
        } else if (requestCode == REQUEST_PICK_PICTURE) {
            File picture = new File(getCacheDir(), "picture_" + System.currentTimeMillis());
            Bitmap bitmap = copyUri(data.getData(), picture) ? BitmapFactory.decodeFile(picture.getPath()) : null;
            if (bitmap != null) {
                pdfView.insertPicture(bitmap);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            pdfView.insertPicture((Bitmap) data.getExtras().get("data"));
        }
    }

    private boolean copyUri(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in != null && Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING) > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
