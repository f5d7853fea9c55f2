/*
 * Hosts a camera QR scanner run by ZXing's CaptureManager, with an option to decode a QR code from
 * a gallery image instead. Camera results come back in the standard ZXing result format. Gallery
 * results are decoded here and returned with the text under "scan_result". Every lifecycle, key
 * and permission callback is forwarded to CaptureManager or the barcode view, so the camera opens,
 * pauses and shuts down in step with the activity. fromType, read from the starting intent, picks
 * the class set on the returned gallery intent.
 */
package com.nj.wellsign.ui.activity.Scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.contact.AddContactMemberActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.MyPersonId;
import com.nj.wellsign.ui.fragment.ImportFileFragment;
import com.nj.wellsign.core.utils.ov.BitmapUtils;

import java.util.Hashtable;

public class ScanActivity extends BaseActivity implements View.OnClickListener {
    private DecoratedBarcodeView barcodeView;
    /**
     * Defaults to 1 when the starter passes no "fromType"; AppPCVersionActivity passes 0.
     */
    private int fromType;
    private ImageView albumButton;
    private TextView myAddButton;

    private TextView closeButton;
    private CaptureManager captureManager;


    /**
     * Must run after initBarcodeView has set the layout; otherwise findViewById returns null.
     */
    private void bindViews() {
        albumButton =  findViewById(R.id.iv_album);
        albumButton.setOnClickListener(this);

        myAddButton = findViewById(R.id.tv_my_code);
        myAddButton.setOnClickListener(this);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * 处理用户选好的照片
     *
     * @param intent 传回的数据包含 Uri
     */
    private void handlePickedImage(final Intent intent) {
        // The Uri of the chosen image. decodeQrFromUri returns null for a null Uri, which leads to
        // the "cannot recognise" toast.
        final Uri data = intent.getData();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decode runs inside runOnUiThread, so the result, toast and finish all happen
                // on the main thread.
                Result result = decodeQrFromUri(data);
                if (result != null) {
                    Intent it;
                    // Only the target class changes with fromType. AppPCVersionActivity reads only
                    // the "scan_result" extra from this intent.
                    if (fromType == 1)
                        it = new Intent(activity, AddContactMemberActivity.class);
                    else
                        it = new Intent(activity, ImportFileFragment.class);
                    it.putExtra("scan_result", result.getText());
                    // RESULT_OK together with finish delivers the text to the activity that
                    // started the scan.
                    setResult(Activity.RESULT_OK, it);
                    finish();
                } else
                    Toast.makeText(activity, "无法识别此图片", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sets the layout and returns its barcode view. onCreate calls this before it builds
     * CaptureManager, which needs the view.
     */
    protected DecoratedBarcodeView initBarcodeView() {
        setContentView(R.layout.fragment_scan);
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }



    public Result decodeQrFromUri(Uri uri){
        if (uri==null){
            return null;
        }
        Result result = null;
        Hashtable<DecodeHintType, String> hint = new Hashtable<DecodeHintType, String>();
        // Tells the QR reader to read the encoded bytes as UTF-8 text.
        hint.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        // 500 by 500 is passed as the target size. The width and height below come from the
        // returned bitmap rather than being assumed to be 500.
        Bitmap bitmap = BitmapUtils.decodeUri(this, uri, 500,500);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel: a 500 by 400 bitmap gives 200,000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width,
                height, pixels);
        // HybridBinarizer turns luminance into black and white using local thresholds before the
        // reader looks for the code.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hint);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the gallery pick started in onClick; a cancelled pick is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            handlePickedImage(intent);
        }
    }


    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.iv_album:
                // The gallery pick needs a signed-in user. Without one, the login screen opens
                // instead through the shared startActivity at the end.
                if (AppContext.userInfo != null) {
                    it = new Intent();
                    it.setAction(Intent.ACTION_PICK);
                    it.setType("image/*");
                    startActivityForResult(it, 1);
                    return;
                } else
                    it = new Intent(activity, LoginTypeActivity.class);
                break;
            case R.id.tv_my_code:
                it = new Intent(activity, MyPersonId.class);
                break;
            case R.id.iv_close:
                finish();
                return;
            default:
                // Unknown ids return without starting anything.
                return;
        }
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = initBarcodeView();
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the scan options from the intent IntentIntegrator built, and restores saved state
        // after recreation. decode() then waits for a single scan result.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        fromType = getIntent().getIntExtra("fromType", 1);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at each key; only keys it does not consume reach
        // the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
        // Both the manager and the view are paused, so the camera stops while the activity is in
        // the background.
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go straight to CaptureManager without calling super.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves CaptureManager's state with the activity's, so initializeFromIntent can restore it
        // in onCreate.
        captureManager.onSaveInstanceState(outState);
    }

}
