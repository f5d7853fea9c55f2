/*
 * Shows one of two fixed PDF documents, picked by the "postion" extra: 0 gives the first URL and
 * any other value the second. loadPdf opens an HTTP GET on a worker thread and keeps the
 * connection in a field. On response 200 it sends message 1 to a main-thread Handler, which hands
 * that connection's input stream to the PDFView. Any other response code, or an exception,
 * disconnects and shows a toast on the UI thread. The back button and the back key both finish the
 * activity.
 */
package com.nj.wellsign.ui.activity.start;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.nj.wellsign.R;
import com.nj.wellsign.utils.ToastUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PrivacyPolicyActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnDrawListener {
    private PDFView pdfView;
    private TextView backButton;
    /**
     * Written by the worker thread in loadPdf and read by the handler after message 1, so a second
     * loadPdf before rendering would replace the connection that gets read.
     */
    private HttpURLConnection connection;
    private String pdfUrl;
    int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);
        // The extra key is spelled "postion"; a missing extra gives 0 and thus the first document.
        position = getIntent().getIntExtra("postion",0);
        initView();
    }
    private void initView() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.show_title);
        if(position == 0){
            pdfUrl ="https://www.esign-portal.example/home/files/fuwu.pdf";
        }else{
            pdfUrl ="https://www.esign-portal.example/home/files/yinsi.pdf";
        }
        pdfView = findViewById(R.id.pdfView);
        loadPdf( pdfUrl);

    }

    /**
     * 开启子线程连接服务器获取pdf文件，连接成功后通知主线程渲染显示pdf
     */
    public void loadPdf(final String fileUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url
                            .openConnection();
                    // Both limits are 30 seconds; a timeout throws and takes the catch path with
                    // its toast.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // Only exactly 200 counts as success; the body is not read here, since
                    // renderPdf opens the stream later.
                    if (connection.getResponseCode() == 200) {
                        handler.sendEmptyMessage(1);
                    } else {
                        connection.disconnect();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("连接服务器失败");
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // connection stays null when the URL or openConnection throws, hence the check
                    // before disconnecting.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("连接服务器失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so renderPdf runs on the UI thread; message
     * codes other than 1 are ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    renderPdf(connection);
                    break;
            }
        }
    };

    /**
     * 渲染pdf文件
     */
    public  void renderPdf(HttpURLConnection connection) {
        // An IOException from getInputStream is only printed, so a failed stream leaves the view
        // blank without a toast.
        try {
            pdfView.fromStream(connection.getInputStream())
                    .enableSwipe(true)          //允许滑动
                    .swipeHorizontal(false)     //是否只可以水平滑动
                    .enableDoubletap(true)      //允许双击
                    .defaultPage(0)              //默认打开的页面
                    .enableAnnotationRendering(false)   //文档注解呈现,在渲染pdf文件时可以在 canvas 呈现注释
                    .password(null)             //文件的打开密码
                    .scrollHandle(null)
                    .enableAntialiasing(true)           //改善低分辨率设备上的渲染，应该以牺牲性能为代价
                    .spacing(15)                        //页与页之间的间隔
                    .load();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key and still passes the event on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
