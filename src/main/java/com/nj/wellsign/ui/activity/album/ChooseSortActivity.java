/*
 * Shows the photo paths passed in the intent as a draggable three-column grid, lets the user
 * delete or reorder them, and builds one PDF from them in grid order. buildPhotoList numbers the
 * photos 1..n in orderOdSelection, and the drag callbacks renumber them after each move. Building
 * starts in showFileNameDialog: a worker thread runs WellSign.image2PDF while MessageHandler
 * message 2 moves the progress bar toward 90. On success, message 0 registers a FileImport record.
 * Message 3 then opens WriteActivity, or message 5 returns the uploaded draft as the activity
 * result, and message 6 reports failure. The preview button passes the photos as JSON to
 * PreviewAndRectifyActivity.
 */
package com.nj.wellsign.ui.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.adapter.ChooseSortAdapter;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.photo.Photo;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.ui.camera.CameraNewActivity;
import com.nj.wellsign.ui.view.ActionSheet;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.view.ProgressBarWithNum;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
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

/**
 * 对需要重排顺序图片的列表预览
 */
public class ChooseSortActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, OnItemDragListener {


    /**
     * Its left button finishes the activity. Its right button opens the file name dialog, but only
     * when at least one photo remains.
     */
    @BindView(R.id.title)
    TitleBar title;

    @BindView(R.id.rv_photo_list)
    RecyclerView rvPhotoList;

    @BindView(R.id.tv_preview_rectify)
    TextView tvPreviewRectify;      //预览并矫正或者重拍按钮
    @BindView(R.id.tv_build_pdf)
    TextView tvBuildPdf;            //生成PDF文档

    /**
     * Built by initEmptyView and handed to the adapter as its empty view; its button opens the
     * camera.
     */
    private View emptyView;
    /**
     * Stores the generated PDF's FileImport record in MessageHandler case 0.
     */
    private FileImportManager importService;
    private ChooseSortAdapter photoAdapter;
    /**
     * The same list object is the adapter's data, so adapter removals and drag reordering change
     * it directly; the PDF pages follow its order.
     */
    private List<Photo> photos;
    /**
     * Read from the "list" intent extra. If the extra is missing this is null, and the for-each
     * loop in buildPhotoList throws a NullPointerException.
     */
    private List<String> photoPaths;
    /**
     * Reusable buffer that collectPhotoPaths refills on the worker thread just before image2PDF.
     */
    private List<String> photoPathList = new ArrayList<>();
    /**
     * Milliseconds between progress steps in message 2. It stays 0 until updateProgressStep runs
     * after a delete, or a build with sortType 1 sets it to 80.
     */
    private long progressDelay;     //生成进度每步的延迟
    public ConfirmDialog fileNameDialog;
    /**
     * Both are recreated on every showFileNameDialog call; MessageHandler reaches them through the
     * activity reference.
     */
    private ConfirmDialog progressDialog;
    private ProgressBarWithNum progressBar;  //生成pdf进度条
    /**
     * Trimmed name stored by buildOutputPath; it becomes the "fileName" entry of the success
     * bundle.
     */
    private String fileName;

    /**
     * Intent extra "type", default 0. Value 0 opens WriteActivity after import; any other value
     * uploads a draft and returns it as the result.
     */
    private int sortType;
    /**
     * Intent extra "fromType". It selects which activity class the result intent names, and,
     * together with sortType 1, whether preview is started for a result.
     */
    private int fromType;
    private MessageHandler messageHandler;


    /**
     * Drag origin position, dragged photo and its old order, captured in onItemDragStart and read
     * in onItemDragEnd.
     */
    private int dragFromPosition;
    private Photo dragPhoto;
    private int dragOrder;
    /**
     * First-run guide popup. It can be dismissed by its close button or by dismissHandler.
     */
    private PopupWindow popupWindow;

    /**
     * 根据传递进来的数据构建图片集合实体
     */
    private void buildPhotoList() {
        // Numbering starts at 1, so three paths get orders 1, 2, 3 and leave the static
        // Photo.selectCount at 3. An empty path list leaves selectCount unchanged.
        int index = 1;
        for (String p : photoPaths) {
            Photo photo = new Photo();
            photo.isSelected = true;
            photo.orderOdSelection = index;
            Photo.selectCount = index;
            photo.photoPath = p;
            photos.add(photo);
            index++;
        }
    }

    /**
     * 更新生成文档和预览按钮上面文字和透明度
     */

    private void updateBuildButtons() {
        // The photo count is formatted into the build_pdf string. With zero photos both buttons
        // become non-clickable and are dimmed to 0.3 alpha; otherwise they are restored.
        tvBuildPdf.setText(getResources().getString(R.string.build_pdf, photos.size()));
        if (photos.size() == 0) {
            tvBuildPdf.setClickable(false);
            tvBuildPdf.setAlpha(0.3f);
            tvPreviewRectify.setClickable(false);
        } else {
            tvBuildPdf.setClickable(true);
            tvBuildPdf.setAlpha(1f);
            tvPreviewRectify.setClickable(true);
        }
        tvPreviewRectify.setAlpha(photos.size() == 0 ? 0.3f : 1f);
    }


    //创建生成pdf进度dialog
    private void createProgressDialog() {
        // Non-cancelable, so back presses cannot close it while the conversion runs. The bar is
        // taken from this new dialog, so MessageHandler steps act on the current build.
        progressDialog = new ConfirmDialog(this, R.layout.dialog_progress_bar, true);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBarWithNum) progressDialog.findViewById(R.id.progressBar);
    }

    private void showFileNameDialog() {
        // Must run before the confirm handler, because the worker shows progressDialog and message
        // 2 reads progressBar right away.
        createProgressDialog();

        fileNameDialog = new ConfirmDialog(ChooseSortActivity.this, R.layout.dialog_file_et, true);
        fileNameDialog.setCancelable(false);
        final AppCompatEditText text = (AppCompatEditText) fileNameDialog.findViewById(R.id.et);
        final ImageView clearButton = (ImageView) fileNameDialog.findViewById(R.id.ib_clear);

        //当前为免费用户时，显示本月剩余导入次数提示
        if (AppContext.userInfo != null && AppContext.userInfo.getUserType() == 0) {
            TextView tvtips = (TextView) fileNameDialog.findViewById(R.id.tv_remain_photo_pdf_tip);
            tvtips.setVisibility(View.VISIBLE);
            String str = getString(R.string.tip_contents, AppContext.userInfo.getFileImportMonthRemainTimes());

            SpannableStringBuilder ss = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_tip));
            ss.setSpan(foregroundColorSpan, 15, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvtips.setText(ss);
        }

        // Only afterTextChanged acts: the clear button is shown while the field holds any text.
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
                clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        // The suggested default name is selected on focus, so typing replaces it whole.
        String str_time = StringUtils.defaultFileName("扫描");
        text.setText(str_time);
        text.setSelectAllOnFocus(true);
        fileNameDialog.setViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileNameDialog.dismiss();
            }
        });
        fileNameDialog.setViewClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty name after trimming, or one with illegal characters, shows a toast and
                // returns. The dialog stays open for another try.
                String fileName = text.getText().toString().trim();
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.show("文件名不能为空，请您重输入");
                    return;
                } else if (StringUtils.containsIllegalChars(fileName)) {
                    ToastUtils.showRes(R.string.tip_illegal_character);
                    return;
                }

                // With sortType 1 each step takes a fixed 80 ms, replacing any updateProgressStep
                // value; 90 steps take about 7.2 s.
                if (sortType == 1) {
                    progressDelay = 80;
                }

                // The conversion runs off the UI thread. Dialog changes are posted back with
                // runOnUiThread because they must happen on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileNameDialog.dismiss();
                                progressDialog.show();
                            }
                        });

                        String fileName = text.getText().toString().trim();
                        // Starts the simulated ramp to 90. Steps 90 to 100 come only from message
                        // 3 or 5 after the import succeeds.
                        messageHandler.sendEmptyMessage(2);


                        // Sets this.fileName as a side effect; the bundle below reads that field,
                        // not the local name.
                        String outputFile = buildOutputPath(fileName);
                        File file = new File(outputFile);
                        // Paths are collected in current grid order, so dragging changes the page
                        // order of the PDF.
                        collectPhotoPaths();
                        boolean success = WellSign.image2PDF(
                                outputFile, photoPathList, false);

                        // Runs whether or not the conversion succeeded.
                        WellSign.destroyPdfManager();

                        if (success) {
                            // Case 0 of the handler reads only the bundle; msg.obj carries the
                            // File as well.
                            Message msg = messageHandler.obtainMessage();
                            Bundle b = new Bundle();// 存放数据
                            b.putString("fileName", ChooseSortActivity.this.fileName);
                            b.putString("path", outputFile);
                            b.putInt("type", sortType);
                            b.putInt("fromType", fromType);
                            msg.setData(b);
                            msg.what = 0;
                            msg.obj = file;
                            messageHandler.sendMessage(msg);

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Failure closes the progress dialog on the UI thread and
                                    // shows a toast; nothing is imported.
                                    progressDialog.dismiss();
                                    ToastUtils.show("转换失败了");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        fileNameDialog.show();
    }

    private void collectPhotoPaths() {
        // Cleared first so a second build does not append the paths again.
        photoPathList.clear();
        for (Photo p : photos) {
            photoPathList.add(p.photoPath);
        }
    }

    private void updateProgressStep() {
        // Larger lists get longer step delays, for example 4 photos give 55 ms, so 90 steps take
        // about 4.95 s. Counts of 0 or above 9 return early and keep the previous delay.
        int size = photos.size();
        long delay;
        switch (size) {
            case 1:
                delay = 20;
                break;
            case 2:
                delay = 35;
                break;
            case 3:
                delay = 40;
                break;
            case 4:
                delay = 55;
                break;
            case 5:
                delay = 70;
                break;
            case 6:
                delay = 75;
                break;
            case 7:
                delay = 85;
                break;
            case 8:
                delay = 95;
                break;
            case 9:
                delay = 110;
                break;
            default:
                return;
        }
        progressDelay = delay;
    }

    /**
     * 构建输出结果
     *
     * @param fileName 文件名字，不带后缀
     * @return 输出路径
     */
    private String buildOutputPath(String fileName) {
        // The name is trimmed again here. The PDF goes under the user's import directory when
        // userInfo exists, otherwise under AppContext.defaultDir, and the result of
        // getAvailablePath is the path used.
        this.fileName = fileName.trim();
        return StringUtils.getAvailablePath(AppContext.userInfo != null ?
                AppContext.userInfo.getImportDir() + "/" + this.fileName + ".pdf" :
                AppContext.defaultDir + "/" + this.fileName + ".pdf");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the preview started when fromType and sortType are both
        // 1. On RESULT_OK the draftData extra is copied into this activity's result and the
        // activity finishes. data must be non-null in that case.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent i;
                if (fromType == 1) {
                    i = new Intent(activity, CameraNewActivity.class);
                } else {
                    i = new Intent(activity, AddNewApprovalActivity.class);
                }
                i.putExtra("draftData", data.getSerializableExtra("draftData"));
                setResult(RESULT_OK, i);
                finish();

            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_sort);

        // Views must be bound before initEmptyView, updateBuildButtons and the title listeners use
        // them.
        ButterKnife.bind(this);
        // If the SDK key fails, finish() is requested, but onCreate still runs to its end.
        initSdk();
        initEmptyView();
        // Created before any build can start, since both the worker and the callbacks post to it.
        messageHandler = new MessageHandler(this);
        photos = new ArrayList<>();
        photoPaths = getIntent().getStringArrayListExtra("list");
        sortType = getIntent().getIntExtra("type", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        AppInitializer.init();
        importService = FileImportManager.getInstance();


        // Must run before the adapter is created, because the adapter receives this same photos
        // list.
        buildPhotoList();
        photoAdapter = new ChooseSortAdapter(this, R.layout.item_choose_sort, photos);
        // ItemTouchHelper drives drag reordering of the adapter data and reports it to the
        // onItemDrag callbacks below.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(photoAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvPhotoList);


        photoAdapter.setEmptyView(emptyView);
        photoAdapter.enableDragItem(itemTouchHelper);
        photoAdapter.setOnItemDragListener(this);
        //增加子View点击监听
        photoAdapter.setOnItemChildClickListener(this);
        rvPhotoList.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotoList.setAdapter(photoAdapter);


        List<Integer> lis = new ArrayList<>();
        updateBuildButtons();
        // Waits for layout so the title has a measured width. The listener is never removed; the
        // "first_sort" preference keeps the guide from showing more than once.
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                boolean firstIn = PreferencesUtil.getBoolean("first_sort", true);
                if (firstIn) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_guide, null);
                    popupWindow = new PopupWindow(view, DensityUtils.dpToPx(activity, 198f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A bitmap drawable with a null bitmap gives the popup a background with no
                    // image.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                    // measure(0, 0) uses UNSPECIFIED specs to get the guide's natural width. It is
                    // then centred under the title: a 1080 px title and 500 px guide give x = 540
                    // - 250 = 290, with y offset 10.
                    view.measure(0, 0);
                    view.getMeasuredHeight();
                    int width = view.getMeasuredWidth();
                    popupWindow.showAsDropDown(title, (title.getMeasuredWidth() / 2) - width / 2, 10);
                    LinearLayout txt_close = (LinearLayout) view.findViewById(R.id.txt_guide_btn_close);
                    txt_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });

                    // Cleared right away so later layout passes and later launches skip the guide.
                    PreferencesUtil.putBoolean("first_sort", false);

                    // After 5 s the worker sends message 1001 to dismissHandler, which closes the
                    // popup on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                                Message message = new Message();
                                message.what = 1001;
                                dismissHandler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }


            }
        });

        /**初始化TitleBar组件*/
        title.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseSortActivity.this.finish();
            }
        });
        // Set once here from the starting count.
        title.setRightText("生成文档(" + photos.size() + ")");

        title.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos.size() == 0) {
                    return;
                }
                showFileNameDialog();
            }
        });


    }

    /**
     * Created on the thread that builds the activity, so it handles messages there. It acts only
     * on code 1001, and checks isShowing because the close button may already have dismissed the
     * popup.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    private void initEmptyView() {
        emptyView = View.inflate(activity, R.layout.layout_empty_photo, null);
        View btnTakePhoto = emptyView.findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera from the empty state shown after all photos are deleted.
                startActivity(true, CameraNewActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static counter so the next screen numbers photos from scratch.
        Photo.selectCount = 0;
    }

    private void initSdk() {
        // Any return code other than 0 finishes the activity.
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(),
                AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            activity.finish();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete button is handled, and deletion is confirmed first through an action
        // sheet.
        switch (view.getId()) {
            case R.id.ib_delete_rearrange:
                final ActionSheet actionSheet = new ActionSheet(activity, R.layout.action_sheet_delete_photo, getWindow().getDecorView());
                actionSheet.setViewClickListener(R.id.tv_delete_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is the one captured when the sheet opened. remove updates the
                        // shared photos list, so the button text and progress delay are recomputed
                        // from the new size.
                        photoAdapter.remove(position);
                        updateBuildButtons();
                        updateProgressStep();
                        actionSheet.dismiss();
                    }
                });
                actionSheet.setViewClickListener(R.id.tv_cancel_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                });
                actionSheet.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder view, int position) {
        // Captured before the drag, so onItemDragEnd can compare the start and end positions and
        // the old order.
        dragFromPosition = position;
        dragPhoto = photos.get(position);
        dragOrder = dragPhoto.orderOdSelection;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder view, int pos) {


        // pos is the final position, and photos is already reordered. The dragged photo takes one
        // more than the order of the nearest selected photo before it, or 1 if none is found.
        Photo changedPhoto = photos.get(pos);

        boolean count = false;
        //被拖拽图片的序号取前面最近一个选中图片的序号加一
        for (int i = pos - 1; i >= 0; i--) {
            if (photos.get(i).isSelected) {
                int order = photos.get(i).orderOdSelection;
                changedPhoto.orderOdSelection = order + 1;
                count = true;
                break;
            }
        }
        if (!count) {
            changedPhoto.orderOdSelection = 1;
        }

        // Moving backwards: each selected photo after pos whose order is at most the old order
        // moves up by one. Orders 1,2,3,4 with the last dragged to index 1 give [1,4,2,3]. The
        // dragged photo gets 2, and the rest become 3 and 4.
        if (dragFromPosition > pos) {
            if (dragPhoto.isSelected) {
                //如果原来被拖拽的顺序值比现在被移到目标的顺序值大或者相等，并且是被选中的项目就进行修正更新
                for (int i = pos + 1; i < photos.size(); i++) {
                    Photo p = photos.get(i);

                    if ((p.isSelected)) {
                        if (dragOrder >= p.orderOdSelection) {
                            int pOrder = p.orderOdSelection;
                            p.orderOdSelection = pOrder + 1;
                            photoAdapter.notifyItemChanged(i, "123");
                        }
                    }
                }
            }


        } else if (dragFromPosition < pos) {
            if (dragPhoto.isSelected) {
                //如果原来被拖拽的顺序值比现在被移到目标的顺序值小或者相等，并且是被选中的项目就进行修正更新
                for (int i = dragFromPosition; i <= pos; i++) {
                    Photo p = photos.get(i);

                    if ((p.isSelected)) {
                        if (dragOrder <= p.orderOdSelection) {
                            int pOrder = p.orderOdSelection;
                            p.orderOdSelection = pOrder - 1;
                            if (pos == i) {
                                photos.get(i).orderOdSelection = photos.get(i - 1).orderOdSelection + 1;
                            }
                            photoAdapter.notifyItemChanged(i, "123");
                        }
                    }
                }
            }

        }
        // A full refresh after the targeted item updates. Equal start and end positions only
        // recompute the dragged photo's order.
        photoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_preview_rectify, R.id.tv_build_pdf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_preview_rectify:
                //预览
                Intent i = new Intent(this, PreviewAndRectifyActivity.class);
                // All photos, with their orders, go to the preview as JSON.
                String list = gson.toJson(photos);
                i.putExtra("selectPhoto", list);
                i.putExtra("fromType", fromType);
                i.putExtra("type", sortType);
                // Only when fromType and sortType are both 1 does this screen wait for the preview
                // result under request code 1. Otherwise it hands over and finishes.
                if (fromType == 1 && sortType == 1) {
                    startActivityForResult(i, 1);
                } else {
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.tv_build_pdf:

                showFileNameDialog();
                break;
        }
    }

    /**
     * 处理生成PDF后的导入、进度和结果消息
     */
    static class MessageHandler extends Handler {

        WeakReference<ChooseSortActivity> activityRef;

        /**
         * Set while handling message 0 and the upload callback, then read by the later messages 3
         * and 5.
         */
        private FileImport fileImport;
        private ApprovalDraftData.DraftData draftData;
        private int fromType;

        MessageHandler(ChooseSortActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Read before the switch and used by cases 3 and 5.
            final ProgressBarWithNum bar = activityRef.get().progressBar;
            switch (what) {
                case 1:
                    //更新列表界面
                    activityRef.get().photoAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    // The PDF's size is taken from the file on disk and stored as a string, and
                    // the timestamp is in epoch milliseconds. The remote and office URLs are empty
                    // strings, and the search id is a random 10-character string.
                    Bundle b = msg.getData();
                    String fileName = b.getString("fileName");
                    String path = b.getString("path");
                    final int type = b.getInt("type");
                    fromType = b.getInt("fromType");
                    File file = new File(path);
                    fileImport = new FileImport();
                    fileImport.setFileName(fileName);
                    fileImport.setFileSize(String.valueOf(file.length()));
                    fileImport.setFileResult(1);
                    fileImport.setDate(String.valueOf(System.currentTimeMillis()));
                    fileImport.setComeFrom(activityRef.get().getString(R.string.from_photo));
                    fileImport.setIsOpened(1);
                    fileImport.setRemoteUrl("");
                    fileImport.setOfficeUrl("");
                    fileImport.setLocalUrl(path);
                    fileImport.setLocalSearchId(StringUtils.random(10));

                    // The callbacks post follow-up codes to this handler. Failure goes to 6, and
                    // type 0 goes to 3. Other types upload the record JSON as a draft: a parsed
                    // non-null draft is stored and goes to 5, anything else goes to 6.
                    activityRef.get().importService.addFileImport(fileImport, new ImportCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure() {
                            sendEmptyMessage(6);
                        }

                        @Override
                        public void onSuccess() {
                            if (type == 0) {
                                sendEmptyMessage(3);
                            } else {
                                FileImportManager.uploadDraft(activityRef.get(), new Gson().toJson(fileImport), new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, String json) {
                                        if (success) {
                                            ApprovalDraftData.DraftData data1 = FileImportManager.parseDraftData(json);
                                            if (data1 != null) {
                                                draftData = data1;
                                                sendEmptyMessage(5);
                                            } else {
                                                sendEmptyMessage(6);
                                            }
                                        } else {
                                            sendEmptyMessage(6);
                                        }
                                    }
                                });
                            }

                        }


                    });

                    break;
                case 2:
                    ProgressBarWithNum b1 = activityRef.get().progressBar;
                    long delay = activityRef.get().progressDelay;
                    // Adds one step per delay and stops rescheduling at 90. With a 55 ms delay, 90
                    // steps take about 5 s.
                    int count = b1.getProgress() + 1;
                    b1.setProgress(count);
                    if (count < 90) {
                        sendEmptyMessageDelayed(2, delay);
                    }
                    break;
                case 3:
                    final ConfirmDialog dialog = activityRef.get().progressDialog;

                    // Moves every 5 ms. At 100 it schedules the finish step once. The message that
                    // reaches 101 fails both checks and ends the loop.
                    int process = bar.getProgress() + 1;
                    bar.setProgress(process);
                    if (process <= 100) {
                        sendEmptyMessageDelayed(3, 5);
                    }
                    if (process == 100) {
                        bar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 300 ms: close the dialog, open WriteActivity with the
                                // record JSON and fileType 11, post a flagged ThirdImportBean with
                                // the same JSON, then finish.
                                dialog.dismiss();
                                Intent intent = new Intent(activityRef.get(),
                                        WriteActivity.class);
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
                case 5:
                    //审批上传生成pdf,有返回数据
                    final ConfirmDialog dialog1 = activityRef.get().progressDialog;
                    // A missing draft goes to failure before any progress step.
                    if (draftData == null) {
                        sendEmptyMessage(6);
                        return;
                    }
                    int p = bar.getProgress() + 1;
                    bar.setProgress(p);

                    if (p <= 100) {
                        sendEmptyMessageDelayed(5, 5);
                    }
                    if (p == 100) {
                        bar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog1.dismiss();
                                Intent i;
                                // fromType only selects the component of the result intent. The
                                // draft is passed back to the caller through setResult before
                                // finishing.
                                if (fromType == 1) {
                                    i = new Intent(activityRef.get(), CameraNewActivity.class);
                                } else {
                                    i = new Intent(activityRef.get(), AlbumActivity.class);
                                }
                                i.putExtra("draftData", draftData);
                                activityRef.get().setResult(RESULT_OK, i);
                                activityRef.get().finish();
                            }
                        }, 300);
                    }
                    break;
                case 6:
                    // Closes the progress dialog and shows a short toast.
                    activityRef.get().progressDialog.dismiss();
                    Toast.makeText(activityRef.get(), "失败了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
