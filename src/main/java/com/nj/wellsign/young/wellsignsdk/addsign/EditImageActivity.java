/*
 * Shows one photo, whose path comes from the intent, in a paging preview, and lets the user rotate
 * it or crop and rectify it in a SmartCropView. The edited bitmap is then saved as a JPEG in the
 * app's seal directory, and its file URI and the caller's UUID are returned as the activity
 * result. onCreate sets up the views, reads the extras into a one-entry photo list, wires the
 * title actions and builds the adapter before the bitmap LruCache. The adapter decodes each page
 * lazily into bitmapCache, keyed by page position. setPrimaryItem points cropView and currentIndex
 * at the visible page, and the button handlers act through them. Saving runs on a worker thread
 * and comes back to the main thread through a Handler message with what 1001, which finishes the
 * activity.
 */
package com.nj.wellsign.young.wellsignsdk.addsign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jallavio.framework.manager.DeviceInfoManager;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.AppInfo;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Tip;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.image.BaseActivity;
import com.nj.wellsign.model.photo.Photo;
import com.nj.wellsign.model.photo.RectifyBitmap;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.young.wellsignsdk.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.SmartCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 展示并编辑待处理的图片
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener {
    NoScrollViewPager viewPager; //展示大图片的viewPager
    TitleBar titleBar;  //显示标题
    LinearLayout withdrawButton; //撤销编辑操作的按钮
    LinearLayout rotateLeftButton; //左旋图片的按钮
    LinearLayout rotateRightButton; //右旋图片的按钮
    LinearLayout saveButton; //提交编辑操作的按钮
    LinearLayout rectifyButton; //矫正图片操作的按钮

    private CheckBox cropCheckBox; //当前页面上的checkBox
    /**
     * Reassigned by setPrimaryItem whenever the visible page changes, and null until the first
     * page has been made primary; every button handler works on it.
     */
    private SmartCropView cropView; //展示图片的CropView
    private PreviewPagerAdapter pagerAdapter; //viewPager的适配器
    private int currentIndex; //当前滑动到了第几个图片

    int selectedCount; //显示被选中的图片的总数
    /**
     * Keyed by page position; each value holds the bitmap together with its selection flag.
     */
    LruCache<Integer, RectifyBitmap> bitmapCache; //图片的缓存,放在堆内存中,会自动清理

    private List<Photo> photoList = new ArrayList<>();
    /**
     * Created during construction on the main thread, so handleMessage runs there and can close
     * the dialog and finish the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 matches the what set by the save thread in initActions.
            if (msg.what == 1001) {
                Tip.closeLoadDialog();
                String url = (String) msg.obj;
                System.out.println("接收到url为：" + url);
                Intent result = new Intent();
                result.putExtra("extra_file_uri", url);
                // The UUID read from the intent is sent back, so the caller can match the result
                // to its request.
                result.putExtra("extra_uuid", uuid.toString());
                setResult(RESULT_OK, result);
                finish();
            }
        }
    };
    private UUID uuid;

    /**
     * Has to run before readIntentExtras and initActions, which use titleBar.
     */
    private void initViews() {
        setContentView(R.layout.activity_hq_preview_and_rectify);
        titleBar = (TitleBar) findViewById(R.id.title);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_preview_rectify);
        withdrawButton = (LinearLayout) findViewById(R.id.ll_rectify_withdraw);
        withdrawButton.setOnClickListener(this);
        rotateLeftButton = (LinearLayout) findViewById(R.id.ll_rectify_rotate_left);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = (LinearLayout) findViewById(R.id.ll_rectify_rotate_right);
        rotateRightButton.setOnClickListener(this);
        saveButton = (LinearLayout) findViewById(R.id.ll_rectify_save);
        saveButton.setOnClickListener(this);
        rectifyButton = (LinearLayout) findViewById(R.id.ll_rectify_rectify);
        rectifyButton.setOnClickListener(this);
        // Below Lollipop the placeholder view is sized to the status bar height and made
        // transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final View placeholder = findViewById(R.id.space_view);
            ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
            layoutParams.height = DeviceInfoManager.INSTANCE.getStatusBarHeight();
            placeholder.setLayoutParams(layoutParams);
            placeholder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initAdapter() {
        pagerAdapter = new PreviewPagerAdapter(this, photoList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void readIntentExtras() {
        // When backNotShow is true, the title bar's back button and text are hidden.
        boolean notShow = getIntent().getBooleanExtra("backNotShow", false);
        if (notShow) {
            titleBar.leftButton.setVisibility(View.GONE);
            titleBar.leftText.setVisibility(View.GONE);
        }
        String photoPath = getIntent().getStringExtra("photopath");
        // A missing or malformed extra_uuid makes UUID.fromString throw, and the activity fails to
        // start.
        uuid = UUID.fromString(getIntent().getStringExtra("extra_uuid"));
        Photo photo = new Photo();
        // The single photo starts selected, so the rectify button is enabled on the first page.
        photo.isSelected = true;
        photo.photoPath = photoPath;
        photoList.add(photo);
    }

    private void initActions() {
        selectedCount = photoList.size(); //获取选中的图片的总数
        SpannableStringBuilder rightText = StringUtils.colorText("插入图片", Color.parseColor("#dd444b"));
        titleBar.setRightText(rightText);     //显示右上角文本

        titleBar.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed again by messageHandler once the save thread posts its
                // message.
                Tip.showLoadDialog(mContext, "正在保存图片...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The file name comes from the UUID, inside the seal directory that
                        // createSealFile creates.
                        File fileName = createSealFile();
                        String absolutePath = fileName.getAbsolutePath();
                        // The extension is cut off because saveBitmap takes the base path and the
                        // format separately, for example "/x/seal/abc.png" becomes "/x/seal/abc"
                        // plus "jpg". The name has to contain a dot, otherwise lastIndexOf returns
                        // -1 and substring throws.
                        String substring = absolutePath.substring(0, absolutePath.lastIndexOf("."));
                        BitmapUtil.saveBitmap(cropView.getBitmap(), substring, "jpg");
                        Message message = new Message();
                        message.what = 1001;
                        message.obj = Uri.fromFile(fileName).toString();
                        messageHandler.sendMessage(message);
                    }
                }).start();
            }
        });
    }

    private void initBitmapCache() {
// 获取应用程序最大可用内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
//设置图片缓存大小为程序最大可用内存的1/4
        int cacheSize = maxMemory / 4;
        // Sizes are counted in KiB: a 256 MiB heap gives maxMemory 262144 and a cache limit of
        // 65536 KiB, or 64 MiB.
        bitmapCache = new LruCache<Integer, RectifyBitmap>(cacheSize) {

            @Override
            protected int sizeOf(Integer key, RectifyBitmap value) {
                // Returns KiB to match the limit; a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes,
                // or 3906 KiB.
                return value.bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentExtras();
        initActions();
        // The adapter first reads bitmapCache inside a posted Runnable that runs after onCreate,
        // so creating the cache after the adapter still works.
        initAdapter();//初始化适配器，在适配器里面初始化页面

        initBitmapCache();
    }

    //获取保存的文件名
    private File createSealFile() {
        String pictureName = buildSealFileName();
        File pictureDir = new File(Constant.applicationDirPath + "/seal");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        File fileName = new File(pictureDir.getAbsolutePath(), pictureName);
        // Registers the file to be deleted when the VM exits normally.
        fileName.deleteOnExit();
        return fileName;
    }

    //建立待返回的章文件的文件名
    private String buildSealFileName() {
        return com.nj.wellsign.young.quill.FileNameUtil.buildFileName(uuid);
    }

    /**
     * Returns null when the position was never cached or has been evicted.
     */
    public RectifyBitmap getCachedBitmap(Integer pagePosition) {
        return bitmapCache.get(pagePosition);
    }

    public void cacheBitmap(Integer pagePosition, Bitmap bitmap) {
        // The new entry's ifSelect is whatever RectifyBitmap's constructor sets, unlike in
        // cacheBitmapWithSelection.
        bitmapCache.remove(pagePosition);
        bitmapCache.put(pagePosition, new RectifyBitmap(bitmap));
    }

    public void cacheBitmapWithSelection(Integer pagePosition, Bitmap bitmap, boolean ifSelected) {
        RectifyBitmap rectifyBitmap = new RectifyBitmap(bitmap);
        rectifyBitmap.ifSelect = ifSelected;
        bitmapCache.remove(pagePosition);
        bitmapCache.put(pagePosition, rectifyBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要等到cropView初始化完毕之后再将剩余的图片缓存到cache中
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photoList.size(); i++) {
                    RectifyBitmap cachedBitmap = bitmapCache.get(i);
                    if (cachedBitmap == null) {
                        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(photoList.get(i).photoPath, 1000, 1000);
                        RectifyBitmap rectifyBitmap = new RectifyBitmap(bitmap);
                        cacheBitmap(i, bitmap);
                    }

                }
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        // Withdraw leaves crop mode without cropping: the crop points are cleared, rotation and
        // paging are enabled again, and withdraw itself is disabled.
        if (v.getId() == R.id.ll_rectify_withdraw) {
            cropView.updateCropPoints(false, null);
            saveButton.setVisibility(View.GONE);
            rectifyButton.setVisibility(View.VISIBLE);
            withdrawButton.setClickable(false);
            withdrawButton.setAlpha(0.5f);
            rotateLeftButton.setClickable(true);
            rotateRightButton.setClickable(true);
            rotateLeftButton.setAlpha(1.0f);
            rotateRightButton.setAlpha(1.0f);
            viewPager.setScroll(true);
        } else {
            Bitmap rotateBitmap = null;
            Matrix rotateMatrix = null;
            int id = v.getId();
            if (id == R.id.ll_rectify_rotate_left) {
                rotateMatrix = new Matrix();
                rotateMatrix.postRotate(-90);
                // The rotation goes into a new bitmap of the same source size. The current cache
                // entry has to exist, because its ifSelect is copied into the replacement.
                rotateBitmap = Bitmap.createBitmap(cropView.getBitmap(), 0, 0, cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(), rotateMatrix, false);
                cacheBitmapWithSelection(currentIndex, rotateBitmap, bitmapCache.get(currentIndex).ifSelect);
                cropView.setImageBitmap(rotateBitmap);
                // Both rotate branches end the same way, since nothing follows the if chain.
                return;
            } else if (id == R.id.ll_rectify_rotate_right) {
                rotateMatrix = new Matrix();
                // On a new identity matrix, setRotate(90) has the same effect as postRotate(90).
                rotateMatrix.setRotate(90f);
                rotateBitmap = Bitmap.createBitmap(cropView.getBitmap(), 0, 0, cropView.getBitmap().getWidth(), cropView.getBitmap().getHeight(), rotateMatrix, false);
                cacheBitmapWithSelection(currentIndex, rotateBitmap, bitmapCache.get(currentIndex).ifSelect);
                cropView.setImageBitmap(rotateBitmap);
            } else if (v.getId() == R.id.ll_rectify_save) {
                // crop() returns the corrected bitmap, which replaces both the cache entry and the
                // displayed image.
                Bitmap smartCropBitmap = cropView.crop();
                cacheBitmap(currentIndex, smartCropBitmap); //将新的矫正后的图片缓存
                cropView.setImageBitmap(smartCropBitmap);
                // Passing false shows the new image without crop handles, ending crop mode.
                cropView.updateCropPoints(false, smartCropBitmap);

                rectifyButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                withdrawButton.setClickable(false);
                withdrawButton.setAlpha(0.5f);
                viewPager.setScroll(true);

                rotateLeftButton.setClickable(true);
                rotateRightButton.setClickable(true);
                rotateLeftButton.setAlpha(1.0f);
                rotateRightButton.setAlpha(1.0f);

            } else if (v.getId() == R.id.ll_rectify_rectify) {
                // Rectifying is blocked on devices that AppInfo reports as unsupported.
                if (AppInfo.isUnsupportedDevice()) {
                    Toast.makeText(mContext,"该机型暂不支持！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Entering crop mode shows the crop points and locks paging, so cropView and
                // currentIndex cannot change mid-edit; rotation is disabled meanwhile.
                cropView.updateCropPoints(true, cropView.getBitmap());
                viewPager.setScroll(false);
                rectifyButton.setVisibility(View.GONE);
                withdrawButton.setClickable(true);
                withdrawButton.setAlpha(1.0f);
                saveButton.setVisibility(View.VISIBLE);

                rotateLeftButton.setClickable(false);
                rotateRightButton.setClickable(false);
                rotateLeftButton.setAlpha(0.5f);
                rotateRightButton.setAlpha(0.5f);
            }
        }
    }

    /**
     * Pages are inflated per position and removed in destroyItem. The selection flag of each page
     * lives in bitmapCache, not in Photo.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        List<Photo> photos;
        private Context context;
        private ViewGroup primaryItemView;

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
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = View.inflate(context, R.layout.hqviewpager_preview_rectify_layout, null);
            final SmartCropView rectifyView = (SmartCropView) itemView.findViewById(R.id.cropview_rectify_view);
            final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_rectify_view);
            // The checkbox is hidden, but its listener below is still attached.
            checkBox.setVisibility(View.GONE);
            rectifyView.setDragLimit(false);

            // Posting defers decoding until after layout, so getWidth and getHeight are non-zero
            // for the sampled decode.
            rectifyView.post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap;
                    RectifyBitmap cachedBitmap = bitmapCache.get(position);
                    // The file's EXIF rotation is read, and it is applied below to both freshly
                    // decoded and cached bitmaps.
                    int photoDegree = BitmapUtil.readPictureDegree(photos.get(position).photoPath);
                    if (cachedBitmap == null) {
                        bitmap = BitmapUtil.decodeSampledBitmap(photos.get(position).photoPath, rectifyView.getWidth(), rectifyView.getHeight());
                        cacheBitmap(position, bitmap);
                        cachedBitmap = getCachedBitmap(position);
                    } else {
                        bitmap = cachedBitmap.bitmap;
                        checkBox.setChecked(cachedBitmap.ifSelect);
                    }
                    final Bitmap processedBitmap = BitmapUtil.rotateBitmap(photoDegree, bitmap);
                    // The rectify button is enabled only when this page's cached entry is
                    // selected.
                    if (cachedBitmap.ifSelect) {
                        rectifyButton.setAlpha(1.0f);
                        rectifyButton.setClickable(true);
                    } else {
                        rectifyButton.setAlpha(0.5f);
                        rectifyButton.setClickable(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            cacheBitmapWithSelection(position, processedBitmap, isChecked);
                            // Keeps the title count in step with the checkbox; for example,
                            // unchecking the only photo turns 1 into 0 in the build_pdf text.
                            selectedCount = isChecked ? ++selectedCount : --selectedCount;
                            SpannableStringBuilder rightText = StringUtils.colorText(getString(R.string.build_pdf, selectedCount), Color.parseColor("#dd444b"));
                            titleBar.setRightText(rightText);
                            //将右上角的数字改变
                            if (isChecked) {
                                rectifyButton.setAlpha(1.0f);
                                rectifyButton.setClickable(true);
                            } else {
                                rectifyButton.setAlpha(0.5f);
                                rectifyButton.setClickable(false);
                            }
                        }
                    });
                    rectifyView.setImageBitmap(processedBitmap);
                    rectifyView.setShowGuideLine(false);
                    // Passing false displays the image without crop handles.
                    rectifyView.updateCropPoints(false, processedBitmap);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this for the visible page, possibly many times; this is how
            // cropView, cropCheckBox and currentIndex track the page the buttons act on.
            primaryItemView = ((ViewGroup) object);
            cropView = (SmartCropView) primaryItemView.findViewById(R.id.cropview_rectify_view);
            cropCheckBox = (CheckBox) primaryItemView.findViewById(R.id.cb_rectify_view);
            currentIndex = position;
        }
    }
}
