/*
 * Lists the images in one directory from the media store as a grid, lets the user pick up to nine
 * in order, and either opens the picks in a preview screen or turns them into one PDF through the
 * WellSign SDK. Photos load on a background thread; the main thread then adds them to photoList
 * and posts message 1 so the grid refreshes. Pick order lives in each Photo's orderOdSelection and
 * in the static Photo.selectCount, mirrored by selectedPhotos and selectedPaths. PDF building runs
 * on a worker thread while MessageHandler steps a progress bar and records the file with
 * FileImportManager. It then opens WriteActivity (type 0), or uploads a draft and returns it as
 * this screen's result (type 1).
 */
package com.nj.wellsign.ui.activity.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.adapter.PhotoListAdapter;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.photo.Photo;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.view.ProgressBarWithNum;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's item click listener, so each tap on a grid cell toggles that photo's
 * selection in onItemClick.
 */
public class PhotoListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title)
    TitleBar         title;
    @BindView(R.id.rv_photo_list)
    RecyclerView     rvPhotoList;
    @BindView(R.id.tv_preview_rectify)
    TextView         tvPreviewRectify;
    @BindView(R.id.tv_build_pdf)
    TextView         tvBuildPdf;
    @BindView(R.id.rl_bottom)
    RelativeLayout   rlBottom;
    /**
     * Receives work from worker threads and SDK callbacks and runs it on the main thread;
     * MessageHandler lists what each message code does.
     */
    private MessageHandler messageHandler;

    private List<Photo> photoList;
    private String fileDirectory;
    private PhotoListAdapter photoAdapter;
    private List<Photo>      selectedPhotos;
    /**
     * Paths in the order they were picked; image2PDF receives this list, and its size picks the
     * progress delay.
     */
    private List<String> selectedPaths=new ArrayList<>();
    private String fileName;
    private ProgressBarWithNum progressBar;
    /**
     * Milliseconds between fake progress steps while conversion runs; stays 0 until
     * updateProgressDelay sets it.
     */
    private long progressDelay;
    private ConfirmDialog pdfNameDialog;
    private ConfirmDialog loadingDialog;
    private int type;//0 直接打开生成的文档 ，1发表新的审批

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            // The two-column-named and three-column-named layouts pair with the four-column and
            // three-column grids chosen below; views are bound only after this so they exist.
            setContentView(AppContext.isLowEndDevice ?R.layout.activity_photo_list_grid2:R.layout.activity_photo_list_grid3);
            type = getIntent().getIntExtra("type", 0);
            ButterKnife.bind(this);

        initWellSignSdk();
        messageHandler=new MessageHandler(this);
        photoList=new ArrayList<>();
        fileDirectory = getIntent().getStringExtra("fileDirectory");
        title.setTitleContent(getIntent().getStringExtra("fileName"));
        title.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // photoList is still empty here, so the button starts at zero; onItemClick rewrites it
        // with Photo.selectCount.
        title.setRightText("生成文档(" +photoList.size()+")");
        title.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button reaches the name dialog only when at least one path is
                // selected.
                if(selectedPaths.size()>0){
                    showBuildPdfDialog();
                }else {
                    ToastUtils.show("图片数量不能低于1张！");
                }
            }
        });
        if (AppContext.isLowEndDevice) {
            title.setTitleTextSize(17);

            photoAdapter = new PhotoListAdapter(this, R.layout.item_photo_grid2, photoList);
            rvPhotoList.setLayoutManager(new GridLayoutManager(this, 4));
        }else {
            photoAdapter = new PhotoListAdapter(this, R.layout.item_photo_grid, photoList);
            rvPhotoList.setLayoutManager(new GridLayoutManager(this,3));
        }




        photoAdapter.setOnItemClickListener(this);
        rvPhotoList.setAdapter(photoAdapter);


        selectedPhotos = new ArrayList<>();
        // Loading is asynchronous, so the grid is empty until message 1 arrives; with nothing
        // selected, updateProgressDelay leaves the delay at 0 unless type is 1.
        loadPhotos();
        updateProgressDelay();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectCount is static and shared across instances, so it is cleared here to stop the
        // next screen starting with this one's count.
        Photo.selectCount=0;
    }

    /**
     * Creates the SDK instance and sets up its key; any non-zero return code closes the screen.
     */
    private void initWellSignSdk() {
        WellSign.getInstance(AppContext.getAppContext());
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            activity.finish();
        }
    }


    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Matches image paths that begin with fileDirectory (a LIKE prefix, so subfolders
                // match too), newest first by DATE_TAKEN.
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.ImageColumns.DATA + " like ?", new String[]{fileDirectory + "%"}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

                final List<Photo> loaded = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Photo photo = new Photo();
                    photo.photoPath = (cursor.getString(0));
                    loaded.add(photo);
                }
                cursor.close();
                // photoList is the adapter's own list, so it is filled on the main thread before
                // message 1 redraws the grid.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoList.addAll(loaded);
                        messageHandler.sendEmptyMessage(1);
                    }
                });
            }
        }).start();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The flag is flipped first and flipped back if the nine-photo limit is reached. Example:
        // picking A, B and C numbers them 1, 2, 3; deselecting B drops selectCount to 2 and C
        // becomes 2.
        Photo photo = photoList.get(position);
        photo.isSelected = !photo.isSelected;
        if (photo.isSelected) {
            // Nine is the ceiling, which is why updateProgressDelay has cases only for one to
            // nine.
            if (Photo.selectCount >= 9) {
                photo.isSelected = !photo.isSelected;
                ToastUtils.show(getString(R.string.nine_photos));
            } else {
                photo.orderOdSelection = ++Photo.selectCount;
                selectedPhotos.add(photo);
                selectedPaths.add(photo.photoPath);
            }
        } else {
            Photo.selectCount--;
            selectedPhotos.remove(photo);
            selectedPaths.remove(photo.photoPath);
            // renumber the photos selected after the one just removed
            if (photo.orderOdSelection != Photo.selectCount + 1) {

                // From the tapped cell onward, only cells whose number dropped are redrawn; the
                // payload asks for a partial rebind.
                for (int i = position; i < photoList.size(); i++) {
                    Photo p = photoList.get(i);
                    if (p.isSelected && p.orderOdSelection > photo.orderOdSelection) {
                        p.orderOdSelection--;
                        photoAdapter.notifyItemChanged(i,"123");
                    }
                }
                // Before the tapped cell, every selected cell is redrawn, whether or not its
                // number changed.
                for (int i = 0; i < position; i++) {
                    Photo p = photoList.get(i);
                    if (p.isSelected) {
                        if (p.orderOdSelection > photo.orderOdSelection) {
                            p.orderOdSelection--;
                        }
                        photoAdapter.notifyItemChanged(i,"123");
                    }
                }
            }
        }
        // The build_pdf string is formatted with the current count.
        tvBuildPdf.setText(getResources().getString(R.string.build_pdf, Photo.selectCount));
        // With nothing selected, both bottom buttons stop taking clicks and Build PDF is dimmed;
        // the preview button's dimming is set just after.
        if (selectedPhotos.size() == 0) {
            tvBuildPdf.setClickable(false);
            tvBuildPdf.setAlpha(0.3f);
            tvPreviewRectify.setClickable(false);

        } else {

            tvBuildPdf.setClickable(true);
            tvBuildPdf.setAlpha(1);
            tvPreviewRectify.setClickable(true);

        }
        tvPreviewRectify.setAlpha(selectedPhotos.size() == 0 ? 0.3f : 1);
        photoAdapter.notifyItemChanged(position,"123");
        // The selection size changed, so the progress step delay is chosen again.
        updateProgressDelay();
        title.setRightText("生成文档(" +Photo.selectCount+")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the preview started when type is 1. Its draftData is
        // wrapped in a new intent as this screen's result, and the screen closes.
        if (requestCode ==1 && resultCode==RESULT_OK){
            Intent intent = new Intent(activity, AddNewApprovalActivity.class);
            intent.putExtra("draftData",data.getSerializableExtra("draftData"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @OnClick({R.id.tv_preview_rectify, R.id.tv_build_pdf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_preview_rectify:
                if (selectedPhotos.size()==0){
                    Toast.makeText(activity, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, PreviewAndRectifyActivity.class);
                // The selected Photo objects are passed as JSON, in the order they were added.
                intent.putExtra("selectPhoto",gson.toJson(selectedPhotos));
                intent.putExtra("type",type);
                intent.putExtra("fromType",0);
                // For type 1 this screen waits for the preview's result; otherwise it hands off
                // and closes.
                if (type==1){
                    startActivityForResult(intent,1);
                }else {
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_build_pdf:
                showBuildPdfDialog();
                break;
        }
    }

    /**
     * Builds the non-cancelable progress dialog without showing it and takes its bar into
     * progressBar, which MessageHandler steps; it is shown only after a valid name is confirmed.
     */
    private void showLoadingDialog() {
        loadingDialog = new ConfirmDialog(this, R.layout.dialog_progress_bar, true);
        loadingDialog.setCancelable(false);
        progressBar = (ProgressBarWithNum) loadingDialog.findView(R.id.progressBar);

    }

    private void showBuildPdfDialog() {
        showLoadingDialog();
        pdfNameDialog = new ConfirmDialog(this, R.layout.dialog_file_et, true);
        pdfNameDialog.setCancelable(false);
        // Only users of type 0 see the tip with the remaining monthly import count.
        if (AppContext.userInfo!=null && AppContext.userInfo.getUserType()==0){
            TextView tv = (TextView) pdfNameDialog.findView(R.id.tv_remain_photo_pdf_tip);
            tv.setVisibility(View.VISIBLE);
            String content = getString(R.string.tip_contents, AppContext.userInfo.getFileImportMonthRemainTimes());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // Colours the characters at indexes 15 and 16 (the end index 17 is exclusive) of the
            // formatted tip.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_tip)),15,17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableStringBuilder);

        }
        AppCompatEditText text = (AppCompatEditText) pdfNameDialog.findView(R.id.et);
        ImageView clearButton = (ImageView) pdfNameDialog.findView(R.id.ib_clear);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The clear button shows only while the field has text.
                clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        // The field starts with a default name and selects it on focus, so typing replaces it.
        text.setText(StringUtils.defaultFileName("相册"));
        text.setSelectAllOnFocus(true);
        pdfNameDialog.setViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfNameDialog.dismiss();
            }
        });
        pdfNameDialog.setViewClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must be non-empty and free of illegal characters before the
                // dialog closes and conversion starts.
                String inputName = text.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.show("文件名不能为空，请您重输入");
                } else {
                    if (StringUtils.containsIllegalChars(inputName)) {
                        ToastUtils.showRes(R.string.tip_illegal_character);

                    } else {
                        pdfNameDialog.dismiss();
                        loadingDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The name is read again untrimmed; buildOutputPath trims it and
                                // stores the result in fileName.
                                String inputName = text.getText().toString();
                                // Starts the fake progress, which reposts itself up to 90 while
                                // conversion runs.
                                messageHandler.sendEmptyMessage(2);
                                fileName = inputName;
                                String path = buildOutputPath(fileName);
                                // Any file already at the path is deleted and an empty one is
                                // created in its place; a creation error is only logged.
                                if (new File(path).exists()) {
                                    new File(path).delete();
                                }
                                final File file = new File(path);
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e1) {
                                        Log.e("PhotoList", "创建发生异常了" + e1.getMessage());
                                        e1.printStackTrace();
                                    }
                                }
                                // Pages follow selectedPaths, so the PDF keeps the order the
                                // photos were picked in.
                                boolean converted = WellSign.image2PDF(path, selectedPaths, false);


                                // The PDF manager is released whether or not the conversion
                                // worked.
                                WellSign.destroyPdfManager();

                                // On success, message 0 carries name, path and type in its Bundle;
                                // on failure, the dialog is closed and a toast shown on the main
                                // thread.
                                if (converted) {
                                    Message message = messageHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("fileName",fileName);
                                    bundle.putString("path",path);
                                    bundle.putInt("type",type);
                                    message.setData(bundle);
                                    message.obj = file;
                                    message.what = 0;
                                    messageHandler.sendMessage(message);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            ToastUtils.show("转换失败了");
                                        }
                                    });

                                }
                            }
                        }).start();
                    }
                }
            }
        });
        pdfNameDialog.show();

    }
    /**
     * Type 1 always steps every 80 ms. Otherwise the delay grows with the count; a count of 0
     * leaves the previous value. Example: three photos give 40 ms, so climbing from 0 to 90 takes
     * 90 steps, about 3.6 seconds.
     */
    private void updateProgressDelay(){

        if (type==1) {
            progressDelay=80L;
            return;
        }
        switch (selectedPaths.size()){
            case 1:
                progressDelay=20L;
                break;
            case 2:
                progressDelay=35L;
                break;
            case 3:
                progressDelay=40L;
                break;
            case 4:
                progressDelay=55L;
                break;
            case 5:
                progressDelay=70L;
                break;
            case 6:
                progressDelay=75L;
                break;
            case 7:
                progressDelay=85L;
                break;
            case 8:
                progressDelay=95L;
                break;
            case 9:
                progressDelay=110L;
                break;
        }
    }

    /**
     * Trims the name, stores it in fileName and appends ".pdf" under the user's import directory,
     * or the default one when no user is loaded. Example: "report" becomes importDir +
     * "/report.pdf" before getAvailablePath.
     */
    private String buildOutputPath(String fileName) {
        this.fileName=fileName.trim();
        String path;
        if (AppContext.userInfo!=null){
            path = StringUtils.getAvailablePath(AppContext.userInfo.getImportDir() + "/" +  this.fileName+ ".pdf");
        }else {
            path = StringUtils.getAvailablePath(AppContext.defaultDir + "/" +  this.fileName+ ".pdf");
        }
        return path;
    }
    /**
     * Static, holding the activity only weakly, so queued delayed messages do not keep it alive.
     * Codes: 0 records the new file, 1 redraws the grid, 2 steps progress to 90, 3 finishes and
     * opens the writer, 5 finishes and returns the draft, 6 reports failure.
     */
    static class MessageHandler extends Handler {
        WeakReference<PhotoListActivity> activityRef;

        MessageHandler(PhotoListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        /**
         * Kept on the handler because messages 3 and 5 run later and need the record and the
         * uploaded draft.
         */
        private FileImport fileImport;
        private ApprovalDraftData.DraftData draftData;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    String fileName = bundle.getString("fileName");
                    String path = bundle.getString("path");
                    int type = bundle.getInt("type");
                    File file = new File(path);
                    // Builds the record for the new PDF: size and date (lastModified in ms, as
                    // text) come from the file, it is marked opened, and it gets a random
                    // 10-character local search id.
                    fileImport = new FileImport();
                    fileImport.setFileName(fileName);
                    fileImport.setLocalUrl(path);
                    fileImport.setFileSize(String.valueOf(file.length()));
                    fileImport.setFileResult(1);
                    fileImport.setDate(file.lastModified()+"");
                    fileImport.setComeFrom(activityRef.get().getString(R.string.from_photo));
                    fileImport.setRemoteUrl("");
                    fileImport.setOfficeUrl("");
                    fileImport.setIsOpened(1);
                    fileImport.setLocalSearchId(StringUtils.random(10));
                    final int finalType = type;
                    // After the record is saved, type 0 goes to message 3. Other types upload it
                    // as a draft, and message 5 runs only if the upload succeeds and parses to a
                    // draft; every other outcome sends 6.
                    FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {
                        @Override
                        public void onSuccess() {
                            if (finalType ==0) {
                                sendEmptyMessage(3);
                            }else {
                                FileImportManager.uploadDraft(activityRef.get(), new Gson().toJson(fileImport), new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, String json) {
                                        if (success){
                                            ApprovalDraftData.DraftData draftData = FileImportManager.parseDraftData(json);
                                            if (draftData!=null){
                                                PhotoListActivity.MessageHandler.this.draftData = draftData;
                                                sendEmptyMessage(5);
                                            }else {
                                                sendEmptyMessage(6);
                                            }
                                        }else {
                                            sendEmptyMessage(6);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure() {
                            sendEmptyMessage(6);
                        }
                    });


                    break;
                case 1:
                    activityRef.get().photoAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ProgressBar progressBar = activityRef.get().progressBar;
                    long progressDelay = activityRef.get().progressDelay;
                    // One point per tick; reposting stops once 90 is reached, leaving the rest to
                    // message 3 or 5.
                    int progress = progressBar.getProgress()+1;
                    progressBar.setProgress(progress);
                    if (progress<90) {
                        sendEmptyMessageDelayed(2,progressDelay);
                    }
                    break;
                case 3:
                    final ProgressBar progressBar2 = activityRef.get().progressBar;
                    final ConfirmDialog dialog = activityRef.get().loadingDialog;
                    int progress2 = progressBar2.getProgress()+1;
                    progressBar2.setProgress(progress2);
                    // Ticks every 5 ms; the tick that reaches 100 still posts one more, which
                    // stops at 101, so the 100 branch runs once. From 90 that is about 50 ms, then
                    // a 300 ms pause before the dialog closes.
                    if (progress2<=100) {
                        sendEmptyMessageDelayed(3,5);
                    }
                    if (progress2==100){
                        progressBar2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The writer gets the record as JSON with fileType 11, and a
                                // ThirdImportBean carrying the same JSON is posted on the EventBus
                                // before this screen finishes.
                                Intent intent = new Intent(activityRef.get(), WriteActivity.class);
                                intent.putExtra("files", new Gson().toJson(fileImport));
                                intent.putExtra("fileType", 11);
                                activityRef.get().startActivity(intent);
                                ThirdImportBean bean = new ThirdImportBean();
                                bean.setFlag(true);
                                bean.setFileImpot(new Gson().toJson(fileImport));
                                EventBus.getDefault().post(bean);
                                activityRef.get().finish();
                            }
                        },300);
                    }

                    break;
                case 5:
                    final ProgressBar progressBar3 = activityRef.get().progressBar;
                    final ConfirmDialog confirm  = activityRef.get().loadingDialog;
                    // A missing draft is treated as a failure instead of finishing the progress.
                    if (draftData==null){
                        sendEmptyMessage(6);
                        return;
                    }
                    int progress3 = progressBar3.getProgress()+1;
                    progressBar3.setProgress(progress3);
                    if (progress3<=100) {
                        sendEmptyMessageDelayed(5,5);
                    }
                    if (progress3==100){
                        progressBar3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirm.dismiss();
                                // The draft goes back as this screen's result, so the screen that
                                // started it receives it in its onActivityResult.
                                Intent intent = new Intent(activityRef.get(), AlbumActivity.class);
                                intent.putExtra("draftData",draftData);
                                activityRef.get().setResult(RESULT_OK,intent);
                                activityRef.get().finish();
                            }
                        },300);
                    }
                    break;
                case 6:
                    // Any failure closes the progress dialog and shows a short toast.
                    activityRef.get().loadingDialog.dismiss();
                    Toast.makeText(activityRef.get(), "失败了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
