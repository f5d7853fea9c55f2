/*
 * Lets the user review the chosen photos page by page, rotate, crop, filter and select them, then
 * merges the selected pages among the first nine into a PDF. Each page's working bitmap and
 * selected flag live in bitmapCache, keyed by page index. The pager fills that cache as pages
 * appear and onResume fills the rest. Every image edit replaces the entry for currentPage, which
 * the adapter keeps pointing at the visible page. Saving builds the PDF on a worker thread, then
 * SaveHandler records the file through FileImportManager and either opens it in WriteActivity or
 * uploads it as a draft and returns the draft to the caller. A progress dialog is driven by timed
 * handler messages throughout.
 */
package com.nj.wellsign.ui.activity.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.photo.Photo;
import com.nj.wellsign.model.photo.RectifyBitmap;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.ProgressBarWithNum;
import com.nj.wellsign.ui.view.SmartCropView;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Launched with the selectPhoto, type and fromType extras. It ends either by starting
 * WriteActivity or by finishing with a RESULT_OK intent that carries draftData.
 */
public class PreviewAndRectifyActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.vp_preview_rectify)
    NoScrollViewPager vpPreviewRectify;
    @BindView(R.id.ll_rectify_withdraw)
    LinearLayout llRectifyWithdraw;
    @BindView(R.id.ll_rectify_rotate_left)
    LinearLayout llRectifyRotateLeft;
    @BindView(R.id.ll_rectify_rotate_right)
    LinearLayout llRectifyRotateRight;
    @BindView(R.id.ll_rectify_save)
    LinearLayout llRectifySave;
    @BindView(R.id.ll_rectify_rectify)
    LinearLayout llRectifyRectify;
    @BindView(R.id.all_photo_editing)
    LinearLayout allPhotoEditing;
    @BindView(R.id.all_filter_editing)
    LinearLayout allFilterEditing;
    @BindView(R.id.all_tailoring)
    LinearLayout allTailoring;
    @BindView(R.id.ll_tailoring_edit_back)
    LinearLayout llTailoringEditBack;
    @BindView(R.id.ll_tailoring_edit_original)
    LinearLayout llTailoringEditOriginal;
    @BindView(R.id.ll_tailoring_edit_rotate)
    LinearLayout llTailoringEditRotate;
    @BindView(R.id.ll_tailoring_edit_save)
    LinearLayout llTailoringEditSave;
    @BindView(R.id.ll_photo_edit_original)
    LinearLayout llPhotoEditOriginal;
    @BindView(R.id.ll_photo_edit_rotate)
    LinearLayout llPhotoEditRotate;
    @BindView(R.id.ll_photo_edit_tailoring)
    LinearLayout llPhotoEditTailoring;
    @BindView(R.id.ll_photo_edit_filter)
    LinearLayout llPhotoEditFilter;
    @BindView(R.id.ll_filter_editing_back)
    LinearLayout llFilterEditingBack;
    @BindView(R.id.ll_filter_editing_enhance)
    LinearLayout llFilterEditingEnhance;
    @BindView(R.id.ll_filter_editing_bw)
    LinearLayout llFilterEditingBw;
    @BindView(R.id.ll_filter_original)
    LinearLayout llFilterOriginal;
    /**
     * Index of the page the pager last made primary; every edit button writes its result under
     * this cache key.
     */
    private int currentPage;
    /**
     * Maps a page index to that page's working bitmap and selected flag; the edited bitmap held
     * here, not the photo file, is what goes into the PDF.
     */
    LruCache<Integer, RectifyBitmap> bitmapCache;
    /**
     * Read from the fromType extra and carried through the save to choose which activity the draft
     * result names.
     */
    private int sourceType;
    /**
     * The page's bitmap as it stood when the page was selected or when onResume finished loading;
     * the photo-edit original button restores it.
     */
    private Bitmap currentBitmap;
    private List<Photo> photos;
    /**
     * Bitmap as it was on entering the tailoring panel; the tailoring original button restores it.
     */
    private Bitmap cropBackupBitmap;
    private PreviewPagerAdapter pagerAdapter;
    private String fileName;
    private SmartCropView cropView;
    /**
     * Mutable copy taken on entering the filter panel, kept apart because both filters overwrite
     * the shown bitmap in place.
     */
    private Bitmap filterBackupBitmap;
    /**
     * From the type extra: 0 opens the saved PDF for writing, any other value uploads it as a
     * draft; 1 also fixes the progress tick delay at 80 ms.
     */
    private int photoType;
    public ConfirmDialog editNameDialog;
    /**
     * Count of checked pages shown in the title; it starts at the number of photos and moves by
     * one on each checkbox change.
     */
    int selectedCount;
    private CheckBox selectCheckBox;
    /**
     * Delay in milliseconds between progress ticks while the PDF is built, chosen by updateQuality
     * from the page count.
     */
    private long compressQuality;
    private ProgressBarWithNum progressBar;
    private ConfirmDialog progressDialog;
    /**
     * Number of bitmaps that getSelectedBitmaps last returned.
     */
    private int selectedPages;
    /**
     * Constructed with the activity on the main thread, so its messages are handled there even
     * when the save worker thread sends them.
     */
    private SaveHandler saveHandler = new SaveHandler(this);
    private FileImportManager draftManager;

    /**
     * Runs the save steps on the main thread as a chain of message codes. Code 0 registers the
     * built PDF and 2 ticks progress during the build. Codes 3 and 5 fill the bar and then open
     * the file or return the draft, and 6 reports failure. Its fields carry the record, source
     * type and draft from one message to the next. It holds the activity weakly and reads the
     * progress views through that reference.
     */
    static class SaveHandler extends Handler {
        WeakReference<PreviewAndRectifyActivity> activityRef;
        private FileImport fileImport;
        private int sourceType;
        private ApprovalDraftData.DraftData draftData;

        SaveHandler(PreviewAndRectifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The bundle comes from the save worker with the trimmed name, the PDF path,
                // photoType and sourceType.
                case 0:
                    Bundle data = msg.getData();
                    String fileName = data.getString("fileName");
                    String path = data.getString("path");
                    final int type = data.getInt("type", 0);
                    sourceType = data.getInt("fromType");
                    File file = new File(path);
                    fileImport = new FileImport();
                    fileImport.setFileName(fileName);
                    fileImport.setFileSize(String.valueOf(file.length()));
                    fileImport.setFileResult(1);
                    fileImport.setDate(String.valueOf(System.currentTimeMillis()));
                    fileImport.setComeFrom(activityRef.get().getString(R.string.from_photo));
                    fileImport.setRemoteUrl("");
                    fileImport.setOfficeUrl("");
                    fileImport.setLocalUrl(path);
                    fileImport.setIsOpened(1);
                    fileImport.setLocalSearchId(StringUtils.random(10));
                    // Success with type 0 goes straight to message 3; any other type first uploads
                    // the record and waits for a parsed draft. Every failure path ends in message
                    // 6.
                    activityRef.get().draftManager.addFileImport(fileImport, new ImportCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure() {
                            SaveHandler.this.sendEmptyMessage(6);
                        }

                        @Override
                        public void onSuccess() {
                            if (type == 0) {
                                SaveHandler.this.sendEmptyMessage(3);
                            } else { //保存成功后调用接口获取草稿
                                // The record is sent as JSON, and FileImportManager parses the
                                // reply into DraftData.
                                FileImportManager.uploadDraft(activityRef.get(), new Gson().toJson(fileImport), new ResultCallback() {
                                    @Override
                                    public void onResult(boolean result, String returnJson) {
                                        // A failed call and a reply that parses to null both fall
                                        // through to message 6.
                                        if (result) {
                                            ApprovalDraftData.DraftData callbackDraftData = FileImportManager.parseDraftData(returnJson);
                                            if (callbackDraftData != null) {
                                                SaveHandler.this.draftData = callbackDraftData;
                                                SaveHandler.this.sendEmptyMessage(5);
                                                return;
                                            }
                                        }
                                        SaveHandler.this.sendEmptyMessage(6);
                                    }
                                });
                            }
                        }
                    });

                    break;
                // Adds one step and reschedules itself after compressQuality ms until progress
                // reaches 90, so the bar creeps while the PDF is written. For example, three pages
                // give 40 ms steps, about 3.6 s to reach 90.
                case 2: {
                    final ProgressBar bar = activityRef.get().progressBar;
                    long id = activityRef.get().compressQuality;
                    int progress = bar.getProgress() + 1;
                    bar.setProgress(progress);
                    if (progress < 90) {
                        sendEmptyMessageDelayed(2, id);
                    }
                    break;
                }
                // Fills the bar in 5 ms steps from wherever message 2 left it. The tick that lands
                // on exactly 100 schedules the hand-off 300 ms later, so the full bar is seen
                // first.
                case 3: {
                    final ProgressBar bar = activityRef.get().progressBar;
                    final ConfirmDialog toast = activityRef.get().progressDialog;
                    int p = bar.getProgress() + 1;
                    bar.setProgress(p);
                    if (p <= 100)
                        sendEmptyMessageDelayed(3, 5);
                    if (p == 100) {
                        bar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.dismiss();
                                // Opens the new record in WriteActivity, posts it on EventBus with
                                // the flag set, and closes this screen.
                                Intent intent = new Intent(activityRef.get(), WriteActivity.class);
                                intent.putExtra("files", new Gson().toJson(fileImport));
                                intent.putExtra("fileType", 11);
                                activityRef.get().startActivity(intent);
                                ThirdImportBean thirdImportBean = new ThirdImportBean();
                                thirdImportBean.setFlag(true);
                                thirdImportBean.setFileImpot(new Gson().toJson(fileImport));
                                EventBus.getDefault().post(thirdImportBean);
                                activityRef.get().finish();
                            }
                        }, 300);
                    }
                    break;
                }
                // Same finishing run as message 3, but guarded on draftData so that a missing
                // draft is reported as a failure instead.
                case 5:
                    final ProgressBar bar1 = activityRef.get().progressBar;
                    final ConfirmDialog dialog1 = activityRef.get().progressDialog;
                    if (draftData == null) {
                        sendEmptyMessage(6);
                        break;
                    }
                    int progress1 = bar1.getProgress() + 1;
                    bar1.setProgress(progress1);
                    if (progress1 <= 100)
                        sendEmptyMessageDelayed(5, 5);
                    if (progress1 == 100) {
                        bar1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog1.dismiss();
                                Intent intent;
                                // fromType 1 names ChooseSortActivity as the result intent's
                                // target and any other value names AlbumActivity. The draft
                                // travels as an extra, and the activity finishes with RESULT_OK.
                                if (sourceType == 1) {
                                    intent = new Intent(activityRef.get(), ChooseSortActivity.class);
                                } else {
                                    intent = new Intent(activityRef.get(), AlbumActivity.class);
                                }
                                intent.putExtra("draftData", draftData);
                                activityRef.get().setResult(RESULT_OK, intent);
                                activityRef.get().finish();
                            }
                        }, 300);
                    }
                    break;
                // Every failure ends here: the progress dialog closes and a short toast is shown.
                case 6:
                    activityRef.get().progressDialog.dismiss();
                    Toast.makeText(activityRef.get(), "失败了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Stores the trimmed name in fileName as a side effect, and the save bundle later reads that
     * field. The folder is the logged-in user's import directory, or the default one when no user
     * is set. For example, "report " becomes <dir>/report.pdf before being passed to
     * StringUtils.getAvailablePath.
     */
    private String buildPdfPath(String fileName) {
        this.fileName = fileName.trim();
        return StringUtils.getAvailablePath((AppContext.userInfo != null ? (AppContext.userInfo.getImportDir() + "/") : AppContext.defaultDir + "/") + fileName.trim() + (".pdf"));
    }

    private void initBitmapCache() {
        // Sizes are counted in KB to match sizeOf below. The cache is the only store of the pages'
        // edits and selection flags (nine photos at most), so it is not bounded and evicts none.
        bitmapCache = new LruCache<Integer, RectifyBitmap>(Integer.MAX_VALUE) {
            @Override
            protected int sizeOf(Integer key, RectifyBitmap rectifyBitmap) {
                // Only the bitmap's bytes count. For example, a 1000x750 ARGB_8888 page is
                // 3,000,000 bytes and is recorded as 2929.
                return rectifyBitmap.bitmap.getByteCount() / 1024;
            }
        };
    }

    private void loadPhotos() {
        // The photo list arrives as JSON in the selectPhoto extra. It must be read before the
        // title and pager are built, since both use its size.
        String selectPhotos = getIntent().getStringExtra("selectPhoto");
        photos = gson.fromJson(selectPhotos, new TypeToken<List<Photo>>() {
        }.getType());
        // Initialization runs before the import manager instance is taken; SaveHandler later adds
        // the finished file through that instance.
        AppInitializer.init();
        draftManager = FileImportManager.getInstance();
    }

    private void initSdk() {
        //sdk初始化
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            // A non-zero return code from the key setup closes the activity. onCreate still runs
            // its remaining steps, because finish only queues the close.
            finish();
        }
    }

    private void initTitleBar() {
        // selectedCount is set to photos.size() inline, so every page starts counted as selected
        // in the title.
        SpannableStringBuilder text = StringUtils.colorText(getString(R.string.build_pdf, selectedCount = photos.size()), Color.parseColor("#dd444b"));
        title.setRightText(text);
        title.setTitleContent("图片编辑");
        title.setTitleTextSize(17f);
        title.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right text opens the save dialog; the checkbox listener disables it whenever no page
        // is checked.
        title.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
    }

    private void initPager() {
        pagerAdapter = new PreviewPagerAdapter(this, photos);
        vpPreviewRectify.setAdapter(pagerAdapter);
        vpPreviewRectify.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Snapshots the newly shown page's cached bitmap as the restore point for the
                // original button, so the cache must already hold that page.
                currentBitmap = Bitmap.createBitmap(getRectifyBitmap(position).bitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showProgressDialog() {
        // Builds the non-cancelable progress dialog and keeps its bar for SaveHandler; the dialog
        // is shown only after a name is confirmed.
        progressDialog = new ConfirmDialog(this, R.layout.dialog_progress_bar, true);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBarWithNum) progressDialog.findView(R.id.progressBar);
    }

    private void showSaveDialog() {
        showProgressDialog();
        // Asks for a file name, prefilled by StringUtils.defaultFileName and fully selected on
        // focus, then builds the PDF off the main thread.
        editNameDialog = new ConfirmDialog(this, R.layout.dialog_file_et, true);
        editNameDialog.setCancelable(false);
        final AppCompatEditText text = (AppCompatEditText) editNameDialog.findView(R.id.et);
        final ImageView clearButton = (ImageView) editNameDialog.findView(R.id.ib_clear);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The clear button shows only while the field has text.
                clearButton.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        text.setText(StringUtils.defaultFileName("相册"));
        text.setSelectAllOnFocus(true);
        editNameDialog.setViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.dismiss();
            }
        });
        editNameDialog.findView(R.id.confirm_division);
        editNameDialog.setViewClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty after trimming, or that StringUtils flags as containing
                // illegal characters, keeps the dialog open.
                String f = text.getText().toString().trim();
                if (TextUtils.isEmpty(f)) {
                    ToastUtils.show("文件名不能为空，请您重输入");
                    return;
                }
                if (StringUtils.containsIllegalChars(f)) {
                    ToastUtils.showRes(R.string.tip_illegal_character);
                    return;
                }
                // Dialog changes go through runOnUiThread, while the conversion and the PDF write
                // stay on this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editNameDialog.dismiss();
                                progressDialog.show();
                            }
                        });
                        String fileName = text.getText().toString();
                        // Must come before message 2, because collecting the bitmaps sets
                        // compressQuality, which paces the progress ticks.
                        List<Bitmap> bitmaps = getSelectedBitmaps();
                        saveHandler.sendEmptyMessage(2);
                        String path = buildPdfPath(fileName);
                        File file = new File(path);
                        boolean b = WellSign.bitmap2PDF(path, bitmaps);
                        // The PDF manager is torn down after each conversion, whether or not it
                        // succeeded.
                        WellSign.destroyPdfManager();

                        if (b) {
                            Message message = saveHandler.obtainMessage();
                            Bundle data = new Bundle();
                            // The trimmed name that buildPdfPath stored, not the raw field text.
                            data.putString("fileName", PreviewAndRectifyActivity.this.fileName);
                            data.putString("path", path);
                            data.putInt("type", photoType);
                            data.putInt("fromType", sourceType);

                            message.setData(data);
                            message.what = 0;
                            message.obj = file;

                            saveHandler.sendMessage(message);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    ToastUtils.show("转换失败了");
                                }
                            });
                        }
                    }
                }).start();

            }
        });
        editNameDialog.show();
    }

    /**
     * Maps the selected page count to a tick delay in ms, longer for more pages; for example, 5
     * pages give 70. photoType 1 uses 80 whatever the count. A count outside 1 to 9, such as 0,
     * leaves the previous value in place.
     */
    private void updateQuality() {
        if (photoType == 1) {
            compressQuality = 80;
            return;
        }
        switch (selectedPages) {
            case 9:
                compressQuality = 110;
                break;
            case 8:
                compressQuality = 95;
                break;
            case 7:
                compressQuality = 85;
                break;
            case 6:
                compressQuality = 75;
                break;
            case 5:
                compressQuality = 70;
                break;
            case 4:
                compressQuality = 55;
                break;
            case 3:
                compressQuality = 40;
                break;
            case 2:
                compressQuality = 35;
                break;
            case 1:
                compressQuality = 20;
                break;
        }
    }

    public List<Bitmap> getSelectedBitmaps() {
        List<Bitmap> list = new ArrayList<>();
        // Only cache keys 0 to 8 are read, so pages after the ninth never reach the PDF. A page
        // not yet decoded into the cache is skipped as if unselected.
        for (int i = 0; i < 9; i++) {
            RectifyBitmap rectifyBitmap = getRectifyBitmap(i);
            if (rectifyBitmap == null)
                continue;
            Bitmap bitmap = rectifyBitmap.bitmap;
            if (bitmap == null)
                continue;
            boolean ifSelect = rectifyBitmap.ifSelect;
            if (ifSelect)
                list.add(bitmap);
        }
        // Side effect: records the count and refreshes compressQuality for the save progress.
        selectedPages = list.size();
        updateQuality();
        return list;
    }

    public RectifyBitmap getRectifyBitmap(Integer position) {
        // Returns null for a page that has not yet been decoded into the cache.
        return bitmapCache.get(position);
    }

    public void putBitmap(Integer position, Bitmap bitmap) {
        // Replaces the entry with a fresh RectifyBitmap, so the page's selected flag falls back to
        // whatever that class starts with.
        bitmapCache.remove(position);
        bitmapCache.put(position, new RectifyBitmap(bitmap));
    }

    public void putBitmapWithSelect(Integer position, Bitmap bitmap, boolean select) {
        // Stores the bitmap together with an explicit selected flag, replacing any earlier entry.
        RectifyBitmap value = new RectifyBitmap(bitmap);
        value.ifSelect = select;
        bitmapCache.remove(position);
        bitmapCache.put(position, value);
    }

    private void putBitmapKeepSelect(Integer position, Bitmap bitmap) {
        // Carries the existing flag over to the new bitmap; a page with no entry yet goes through
        // putBitmap instead.
        RectifyBitmap old = getRectifyBitmap(position);
        if (old == null) {
            putBitmap(position, bitmap);
        } else {
            putBitmapWithSelect(position, bitmap, old.ifSelect);
        }
    }

    /**
     * Creates one page view per photo and loads its bitmap lazily. Through setPrimaryItem it also
     * points the activity's cropView, selectCheckBox and currentPage at the visible page, which
     * every edit button depends on.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private Context context;
        private ViewGroup currentView;

        List<Photo> photos;

        PreviewPagerAdapter(Context context, List<Photo> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called as the visible page settles; reassigning the activity fields here is how each
            // later edit reaches the right page.
            currentView = (ViewGroup) object;
            cropView = (SmartCropView) currentView.findViewById(R.id.smartCropView);
            selectCheckBox = (CheckBox) currentView.findViewById(R.id.checkBox);
            currentPage = position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = View.inflate(context, R.layout.item_preview_rectify, null);
            final SmartCropView cropView = (SmartCropView) view.findViewById(R.id.smartCropView);
            final CheckBox selectCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
            TextView tv_pages = (TextView) view.findViewById(R.id.tv_pages);
            // Page numbers shown to the user start at 1.
            tv_pages.setText(position + 1 + "");
            cropView.setDragLimit(false);
            // Posted so the view has been laid out and cropView has a measured size, which bounds
            // the decode.
            cropView.post(new Runnable() {
                @Override
                public void run() {
                    RectifyBitmap rectifyBitmap = bitmapCache.get(position);
                    final Bitmap bitmap;
                    // First visit: decode from the file at the view's size and cache it. A revisit
                    // reuses the cached, possibly edited bitmap and restores the checkbox before
                    // its listener is attached, so restoring does not change selectedCount.
                    if (rectifyBitmap == null) {
                        bitmap = BitmapUtil.decodeSampledBitmap(photos.get(position).photoPath, cropView.getWidth(), cropView.getHeight());
                        putBitmap(position, bitmap);
                        rectifyBitmap = getRectifyBitmap(position);
                    } else {
                        bitmap = rectifyBitmap.bitmap;
                        selectCheckBox.setChecked(rectifyBitmap.ifSelect);
                    }
                    // The rectify button is usable only on a selected page; when disabled it is
                    // shown at half opacity.
                    if (rectifyBitmap.ifSelect) {
                        llRectifyRectify.setAlpha(1.0f);
                        llRectifyRectify.setClickable(true);
                    } else {
                        llRectifyRectify.setAlpha(0.5f);
                        llRectifyRectify.setClickable(false);
                    }
                    selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Records the new flag in the cache, then moves the count and rewrites
                            // the title text.
                            putBitmapWithSelect(position, bitmap, isChecked);
                            selectedCount = isChecked ? ++selectedCount : --selectedCount;
                            SpannableStringBuilder text = StringUtils.colorText(getString(R.string.build_pdf, selectedCount), Color.parseColor("#dd444b"));
                            title.setRightText(text);
                            // With no page checked, the title's right text is disabled and dimmed,
                            // so a PDF cannot be started with nothing selected.
                            if (selectedCount == 0) {
                                title.findCachedView(R.id.right_text_id).setEnabled(false);
                                title.findCachedView(R.id.right_text_id).setAlpha(0.5f);
                            } else {
                                title.findCachedView(R.id.right_text_id).setEnabled(true);
                                title.findCachedView(R.id.right_text_id).setAlpha(1f);
                            }
                            if (isChecked) {
                                llRectifyRectify.setAlpha(1.0f);
                                llRectifyRectify.setClickable(true);
                            } else {
                                llRectifyRectify.setAlpha(0.5f);
                                llRectifyRectify.setClickable(false);
                            }
                        }
                    });
                    cropView.setImageBitmap(bitmap);
                    cropView.setShowGuideLine(false);
                    cropView.updateCropPoints(false, bitmap);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_and_rectify);
        ButterKnife.bind(this);
        // SDK setup comes first. The intent extras are read before loadPhotos, and the title and
        // pager that depend on the photo list follow it.
        initSdk();
        photoType = getIntent().getIntExtra("type", 0);
        sourceType = getIntent().getIntExtra("fromType", 0);
        loadPhotos();
        initTitleBar();
        initPager();
        // Created after the pager, but pages fill the cache only in posted runnables, which run
        // after onCreate returns.
        initBitmapCache();
    }

    /**
     * Handles three panels (photo edit, filter and tailoring) plus a rectify mode. Entering the
     * filter, tailoring or rectify mode stops pager swiping so that edits stay on currentPage. The
     * back, withdraw and rectify-save buttons turn swiping back on.
     */
    @OnClick({R.id.ll_rectify_withdraw, R.id.ll_rectify_rotate_left,
            R.id.ll_rectify_rotate_right, R.id.ll_rectify_save, R.id.ll_rectify_rectify, R.id.ll_tailoring_edit_back,
            R.id.ll_tailoring_edit_original, R.id.ll_tailoring_edit_save, R.id.ll_photo_edit_original,
            R.id.ll_photo_edit_rotate, R.id.ll_photo_edit_tailoring,R.id.ll_photo_edit_filter,R.id.ll_filter_editing_back
    ,R.id.ll_filter_editing_enhance,R.id.ll_filter_editing_bw,R.id.ll_filter_original, R.id.ll_tailoring_edit_rotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo_edit_filter:
                title.setTitleContent("滤镜");
                allPhotoEditing.setVisibility(View.GONE);
                allFilterEditing.setVisibility(View.VISIBLE);
                allTailoring.setVisibility(View.GONE);
                vpPreviewRectify.setScroll(false);
                // A mutable copy taken before any filter runs, since the filters write into the
                // shown bitmap itself.
                filterBackupBitmap = cropView.getBitmap().copy(cropView.getBitmap().getConfig(), true);
                break;
            case R.id.ll_photo_edit_original:
                if (currentBitmap != null) {
                    Bitmap bitmap = currentBitmap;
                    // Restores the snapshot taken at page selection, keeping the selected flag.
                    putBitmapKeepSelect(currentPage, bitmap);
                    cropView.setImageBitmap(bitmap);
                }
                break;
            case R.id.ll_photo_edit_tailoring:
                allPhotoEditing.setVisibility(View.GONE);
                allFilterEditing.setVisibility(View.GONE);
                allTailoring.setVisibility(View.VISIBLE);
                title.setTitleContent("裁剪");
                // Shows the crop handles over the current bitmap and records the entry bitmap for
                // the tailoring original button.
                cropView.updateCropPoints(true, cropView.getBitmap());
                vpPreviewRectify.setScroll(false);
                cropBackupBitmap = Bitmap.createBitmap(cropView.getBitmap());
                break;
            case R.id.ll_photo_edit_rotate: {
                Matrix matrix = new Matrix();
                // A -90 degree turn is counterclockwise in Android's coordinates, and width and
                // height swap; for example, 800x600 becomes 600x800.
                matrix.postRotate(-90);
                Bitmap bitmap = Bitmap.createBitmap(cropView.getBitmap(), 0, 0,
                        cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(),
                        matrix, false);
                // Reads the flag from the cache so the rotated page keeps its selection.
                RectifyBitmap rectifyBitmap = bitmapCache.get(currentPage);
                putBitmapWithSelect(currentPage, bitmap, rectifyBitmap.ifSelect);
                cropView.setImageBitmap(bitmap);
                break;
            }
            case R.id.ll_rectify_withdraw:
                // Leaves rectify mode without cropping: handles hidden, checkbox and rotate
                // buttons back, withdraw dimmed.
                cropView.updateCropPoints(false, null);
                llRectifySave.setVisibility(View.GONE);
                llRectifyRectify.setVisibility(View.VISIBLE);
                selectCheckBox.setVisibility(View.VISIBLE);
                llRectifyWithdraw.setClickable(false);
                llRectifyWithdraw.setAlpha(0.5f);
                llRectifyRotateLeft.setClickable(true);
                llRectifyRotateRight.setClickable(true);
                llRectifyRotateLeft.setAlpha(1f);
                llRectifyRotateRight.setAlpha(1f);
                vpPreviewRectify.setScroll(true);
                break;
            case R.id.ll_rectify_save:
                // The cropped result is stored through putBitmap, which starts a new entry rather
                // than carrying the flag over.
                Bitmap cropBitmap = cropView.crop();
                putBitmap(currentPage, cropBitmap);
                cropView.setImageBitmap(cropBitmap);
                cropView.updateCropPoints(false, cropBitmap);
                llRectifyRectify.setVisibility(View.VISIBLE);
                llRectifySave.setVisibility(View.GONE);
                selectCheckBox.setVisibility(View.VISIBLE);
                llRectifyWithdraw.setClickable(false);
                llRectifyWithdraw.setAlpha(0.5f);
                vpPreviewRectify.setScroll(true);
                llRectifyRotateLeft.setClickable(true);
                llRectifyRotateRight.setClickable(true);
                llRectifyRotateLeft.setAlpha(1f);
                llRectifyRotateRight.setAlpha(1f);
                break;
            case R.id.ll_tailoring_edit_back:
                allPhotoEditing.setVisibility(View.VISIBLE);
                allFilterEditing.setVisibility(View.GONE);
                allTailoring.setVisibility(View.GONE);
                vpPreviewRectify.setScroll(true);
                cropView.updateCropPoints(false, null);
                title.setTitleContent("图片编辑");
                break;
            case R.id.ll_tailoring_edit_original:
                // Hides the handles and puts back the bitmap saved on entering the panel, keeping
                // the flag.
                cropView.updateCropPoints(false, null);
                putBitmapKeepSelect(currentPage, cropBackupBitmap);
                cropView.setImageBitmap(cropBackupBitmap);
                break;
            case R.id.ll_tailoring_edit_save:
                // A crop that throws leaves the page unchanged and shows a toast.
                try {
                    Bitmap bitmap = cropView.crop();
                    putBitmapKeepSelect(currentPage, bitmap);
                    cropView.setImageBitmap(bitmap);
                    cropView.updateCropPoints(false, null);
                } catch (Exception e) {
                    ToastUtils.showInfo("保存失败！");
                }
                break;
            case R.id.ll_rectify_rectify:
                // Rectify mode turns the crop handles on; swiping, the checkbox and both rotate
                // buttons are turned off, and withdraw and save are offered.
                cropView.updateCropPoints(true, cropView.getBitmap());
                vpPreviewRectify.setScroll(false);
                llRectifyRectify.setVisibility(View.GONE);
                selectCheckBox.setVisibility(View.GONE);
                llRectifyWithdraw.setClickable(true);
                llRectifyWithdraw.setAlpha(1f);
                llRectifySave.setVisibility(View.VISIBLE);
                llRectifyRotateLeft.setClickable(false);
                llRectifyRotateRight.setClickable(false);
                llRectifyRotateLeft.setAlpha(0.5f);
                llRectifyRotateRight.setAlpha(0.5f);
                break;
            case R.id.ll_tailoring_edit_rotate: {
                // Same counterclockwise turn as the photo-edit rotate, with the crop handles
                // hidden first.
                cropView.updateCropPoints(false, null);
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                Bitmap bitmap = Bitmap.createBitmap(cropView.getBitmap(), 0, 0,
                        cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(),
                        matrix, false);
                RectifyBitmap rectifyBitmap = bitmapCache.get(currentPage);
                putBitmapWithSelect(currentPage, bitmap, rectifyBitmap.ifSelect);
                cropView.setImageBitmap(bitmap);
                break;
            }
            case R.id.ll_rectify_rotate_left: {
                Matrix matrix1 = new Matrix();
                matrix1.postRotate(-90);
                Bitmap bitmap1 = Bitmap.createBitmap(cropView.getBitmap(), 0, 0,
                        cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(),
                        matrix1, false);
                RectifyBitmap rectifyBitmap1 = bitmapCache.get(currentPage);
                putBitmapWithSelect(currentPage, bitmap1, rectifyBitmap1.ifSelect);
                cropView.setImageBitmap(bitmap1);
                break;
            }
            case R.id.ll_rectify_rotate_right: {
                Matrix matrix2 = new Matrix();
                // setRotate(90) turns the page clockwise, the reverse of the left button.
                matrix2.setRotate(90);
                Bitmap bitmap2 = Bitmap.createBitmap(cropView.getBitmap(), 0, 0,
                        cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(),
                        matrix2, false);
                RectifyBitmap rectifyBitmap2 = bitmapCache.get(currentPage);
                putBitmapWithSelect(currentPage, bitmap2, rectifyBitmap2.ifSelect);
                cropView.setImageBitmap(bitmap2);
                break;
            }
            case R.id.ll_filter_editing_back:
                allPhotoEditing.setVisibility(View.VISIBLE);
                allFilterEditing.setVisibility(View.GONE);
                allTailoring.setVisibility(View.GONE);
                vpPreviewRectify.setScroll(true);
                title.setTitleContent("图片编辑");
                break;
            case R.id.ll_filter_editing_bw:
                // The conversion runs on a worker thread. The result goes to filterHandler, which
                // stores and shows it on the main thread and closes the loading view.
                LoadingUtils.show(this,"图片处理中...");
                Thread thread1 = new Thread() {
                    public void run() {
                        super.run();
                        // Works on the shown bitmap: bitmapToMat copies its pixels out, and
                        // matToBitmap writes the converted pixels back into that same bitmap.
                        Bitmap bitmap = cropView.getBitmap();
                        Mat mat = new Mat();
                        Utils.bitmapToMat(bitmap, mat);
                        Imgproc.cvtColor(mat, mat, 6);
                        Utils.matToBitmap(mat, bitmap);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = bitmap;
                        filterHandler.sendMessage(message);
                        mat.release();
                    }
                };
                thread1.start();
                break;
            case R.id.ll_filter_editing_enhance:
                LoadingUtils.show(this,"图片处理中...");
                Thread thread = new Thread() {
                    public void run() {
                        super.run();
                        // Reads and later overwrites the shown bitmap, as the black-and-white
                        // filter does.
                        Bitmap bitmap = cropView.getBitmap();
                        Mat mat = new Mat();
                        Utils.bitmapToMat(bitmap, mat);
                        // Blurs with a 3x3 Gaussian, then sharpens with a kernel whose centre is 5
                        // and whose four edge neighbours are -1, so the weights sum to 1. It then
                        // thresholds each channel at 130: a value of 140 becomes 255 and 120
                        // becomes 0.
                        Imgproc.GaussianBlur(mat, mat, new Size(3, 3), 0);
                        Mat kernel = new Mat(3, 3, CvType.CV_16SC1);
                        kernel.put(0, 0, 0, -1, 0, -1, 5, -1, 0, -1, 0);
                        Imgproc.filter2D(mat, mat, mat.depth(), kernel);
                        Imgproc.threshold(mat, mat, 130, 255, Imgproc.THRESH_BINARY);
                        Utils.matToBitmap(mat, bitmap);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = bitmap;
                        filterHandler.sendMessage(message);
                        mat.release();
                    }
                };
                thread.start();
                break;
            case R.id.ll_filter_original: {
                // Copies the backup again, so the backup stays untouched and the original can be
                // restored any number of times.
                Bitmap bitmap1 = filterBackupBitmap.copy(cropView.getBitmap().getConfig(), true);
                putBitmapKeepSelect(currentPage, bitmap1);
                cropView.setImageBitmap(bitmap1);
                break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After 1500 ms, decodes every photo not yet cached, bounded by 1000x1000, so pages never
        // shown still reach getSelectedBitmaps. It then snapshots the current page for the
        // original button.
        vpPreviewRectify.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    RectifyBitmap rectifyBitmap = bitmapCache.get(i);
                    if (rectifyBitmap == null) {
                        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(photos.get(i).photoPath, 1000, 1000);
                        RectifyBitmap value = new RectifyBitmap(bitmap);
                        putBitmap(i, bitmap);
                    }
                }
                currentBitmap = Bitmap.createBitmap(getRectifyBitmap(currentPage).bitmap);
            }
        }, 1500);
        // initDebug loads the OpenCV library bundled in the app. If that fails, initAsync asks the
        // OpenCV Manager and reports through openCvCallback. The filter buttons rely on the
        // library being loaded.
        if (!OpenCVLoader.initDebug()) {
            Log.d("opencv", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, openCvCallback);
        } else {
            Log.d("opencv", "OpenCV library found inside package. Using it!");
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * On success it only logs; any other status goes to BaseLoaderCallback's own handling.
     */
    private BaseLoaderCallback openCvCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    //加载openCV成功的对应处理
                    Log.e("opencv", "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * Created on the main thread with the activity, so results from the filter threads are handled
     * there. Both filter results are stored under currentPage with the flag kept.
     */
    Handler filterHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Bitmap bmp = (Bitmap) msg.obj;
            putBitmapKeepSelect(currentPage, bmp);
            cropView.setImageBitmap(bmp);
            LoadingUtils.dismiss();
        }
    };


}
