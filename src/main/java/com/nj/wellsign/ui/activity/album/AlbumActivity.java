/*
 * Shows the device's image folders as a list, each with its image count, and opens the chosen
 * folder's photo list. Once storage permission is granted, a worker thread queries the media store
 * grouped by folder and passes the rows to the main thread through a handler, which fills the
 * shared albums list behind the adapter. When launched with type 1, the photo list's result is
 * awaited and handed back to the caller with its draft data; otherwise the photo list is started
 * and this screen closes.
 */
package com.nj.wellsign.ui.activity.album;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.AlbumListAdapter;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.camera.CameraNewActivity;
import com.nj.wellsign.ui.view.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 相册列表
 **/

public class AlbumActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_album_list)
    RecyclerView rvAlbumList;
    private Cursor cursor;
    /**
     * Rows are read on a worker thread in loadAlbums, then added here and shown by the adapter once
     * the handler message arrives on the main thread.
     */
    public List<Map<String, String>> albums;
    private AlbumListAdapter albumAdapter;
    /**
     * Created during activity construction on the main thread, so its messages are handled there;
     * loadAlbums posts its rows through it.
     */
    private AlbumHandler handler = new AlbumHandler(this);
    private int pickType;//1 等待照片页返回结果，其他 直接跳转
    private int fromType;//相册类别  1cameranew   2发起审批

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        pickType = getIntent().getIntExtra("type", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        titleBar.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before the adapter below is built on it, and rows are later appended
        // to this same list so the adapter keeps seeing them.
        albums = new ArrayList();

        // Loading starts only after permission is granted; even if it starts at once, the rows
        // reach the adapter through the main-thread handler, which cannot run before onCreate
        // returns and the adapter is set.
        requestPermission(new AcpListener() {
            @Override
            public void onGranted() {
                loadAlbums();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showToast("请您在系统设置中授予示例应用权限");
                finish();
            }
        });

        if (AppContext.isLowEndDevice) {
            titleBar.setTitleTextSize(17);
            albumAdapter = new AlbumListAdapter(this, R.layout.item_album_list_phone, albums);
        } else {
            albumAdapter = new AlbumListAdapter(this,R.layout.item_album_list,albums);
        }

        rvAlbumList.setLayoutManager(new LinearLayoutManager(this));
        rvAlbumList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取相册列表
     */
    private void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = new String[]{//投影列
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//所在文件夹
                        "count(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ")",//文件个数
                        MediaStore.Images.ImageColumns.DATA//图片路径
                };
                // The selection text closes the WHERE clause and appends a GROUP BY on the folder
                // name, so each row is one folder with its image count and one image path, largest
                // folder first.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "1=1) group by (" + //按文件夹分组
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        null,
                        "count(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ") DESC");
                // Rows collect in a new list, not albums, because albums is only changed on the
                // main thread inside the handler.
                List<Map<String, String>> loaded = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("fileName", cursor.getString(0));
                    map.put("fileNum", cursor.getString(1));
                    map.put("filePath", cursor.getString(2));
                    loaded.add(map);
                    Log.e("test", "run: " + map.toString());
                }
                // Code 1 carries the list; the handler does not check the code and appends
                // whatever list it receives.
                handler.sendMessage(handler.obtainMessage(1, loaded));
                cursor.close();
            }
        }).start();
    }


    /**
     * Holds the activity weakly so a pending message does not keep a closed screen alive; if the
     * activity is already gone, the rows are dropped.
     */
    static class AlbumHandler extends Handler {
        private WeakReference<AlbumActivity> activityRef;

        public AlbumHandler(AlbumActivity activity) {
            this.activityRef = new WeakReference<AlbumActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlbumActivity activity = activityRef.get();
            if (activity != null) {
                activity.albums.addAll((List<Map<String, String>>) msg.obj);
                activity.albumAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestPermission(AcpListener listener) {
        //创建权限请求管理器
        Acp permissionManager = Acp.getInstance(this);
        //创建权限请求生成器
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //发起申请
        permissionManager.request(builder.build(), listener);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        // The directory is cut from the folder's sample image path up to and including the last
        // slash, e.g. /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera/; a path with no slash
        // gives an empty string.
        String str = albums.get(position).get("filePath");
        intent.putExtra("fileDirectory",str.substring(0,str.lastIndexOf("/") + 1));
        intent.putExtra("fileName", albums.get(position).get("fileName"));
        intent.putExtra("type", pickType);
        // Type 1 waits for the photo list under request code 1, which onActivityResult matches;
        // any other type hands off and closes this screen.
        if (pickType == 1) {
            startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is forwarded: fromType 1 targets CameraNewActivity and any
        // other value AddNewApprovalActivity, draftData is copied over, and the intent becomes
        // this screen's own result before it closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = null;
            if (fromType == 1){
                intent = new Intent(activity, CameraNewActivity.class);
            }else {
                intent = new Intent(activity, AddNewApprovalActivity.class);
            }
            intent.putExtra("draftData", data.getSerializableExtra("draftData"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
