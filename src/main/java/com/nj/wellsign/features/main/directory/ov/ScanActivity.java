/*
 * Shows a QR scanning screen. A ZXing CaptureManager drives decoding from the barcode view dbv,
 * and the title bar's right button lets the user pick a gallery image, which scanningImage decodes
 * with QRCodeReader. The from_type extra, read once in onCreate, sets which hint texts show and
 * where an album result goes. Type 1 returns the result to the caller through setResult; any other
 * type posts it to the handler_scan_result LiveDataBus channel. Lifecycle and key callbacks are
 * forwarded to the CaptureManager and the barcode view.
 */
package com.nj.wellsign.features.main.directory.ov;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jallavio.framework.base.BaseViewBindingActivity;
import com.jallavio.framework.eventbus.LiveDataBus;
import com.jallavio.framework.model.Permission;
import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.core.utils.ov.BitmapUtils;
import com.nj.wellsign.core.utils.ov.StringUtil;
import com.nj.wellsign.databinding.ActivityScanBinding;
import com.nj.wellsign.features.settings.ov.AboutHaoqianWebActivity;

import java.util.Hashtable;

public class ScanActivity extends BaseViewBindingActivity<ActivityScanBinding> {

    private CaptureManager capture;

    /**
     * 0 when the intent has no from_type extra; 1 and 2 share the team/contact-only layout, and
     * any other value gets the PC-login-only layout.
     */
    private int fromType;
    @Override
    public boolean statusBarTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        capture = new CaptureManager(this, mBinding.dbv);
        // Intent options and saved state are applied before decode() starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // Must be read before initViews, which chooses the visible hints from it.
        fromType = getIntent().getIntExtra("from_type", 0);
        initViews();
    }

    private void initViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this);
        View tvMyQrcode = mBinding.dbv.findViewById(R.id.tv_my_qrcode);
        tvMyQrcode.setOnClickListener(v -> QrcodeShareLauncher.INSTANCE.showQrcode());
        TextView tvScanPcCode = mBinding.dbv.findViewById(R.id.tv_scan_pc_code);
        TextView tvScanTeamAndContact = mBinding.dbv.findViewById(R.id.tv_scan_team_and_contact);

        RelativeLayout rlScanPcCode = mBinding.dbv.findViewById(R.id.rl_scan_pc_code);
        rlScanPcCode.setOnClickListener(v -> AboutHaoqianWebActivity.start());

        // Example: from_type 0 shows both numbered hints. 1 or 2 hides the PC row with INVISIBLE,
        // so its space is kept. A value such as 3 shows only the PC login text.
        if (fromType == 0) {
            tvScanPcCode.setVisibility(View.VISIBLE);
            tvScanPcCode.setText("1.扫码登录好签电脑版");

            tvScanTeamAndContact.setVisibility(View.VISIBLE);
            tvScanTeamAndContact.setText("2.扫描个人/团队好签号二维码");

        } else if (fromType == 1 || fromType == 2) {
            rlScanPcCode.setVisibility(View.INVISIBLE);

            tvScanTeamAndContact.setVisibility(View.VISIBLE);
            tvScanTeamAndContact.setText("扫描个人/团队好签号二维码");
        } else {
            tvScanPcCode.setVisibility(View.VISIBLE);
            tvScanPcCode.setText("扫码登录好签电脑版");

            tvScanTeamAndContact.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The denial callback does nothing. When permission is granted, a gallery pick starts with
        // request code 1.
        withPermission(Permission.READ_EXTERNAL_STORAGE,
                () -> null,
                () -> {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                    return null;
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result is treated as a picked image.
        if (resultCode == RESULT_OK) {
            handleAlbumPic(data);
        }
    }


    private void handleAlbumPic(Intent data) {
        Uri uri = data.getData();
        // Decoding runs on the main thread here, and the result handling and finish() follow it in
        // the same runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Result res = scanningImage(uri);
                if (res != null) {
                    // A decoded HTTP URL is rejected with the same message as an unreadable image,
                    // so only non-URL payloads are delivered.
                    if (StringUtil.isHttpUrl(res.getText())) {
                        errors("无法识别此图片");
                    } else {
                        // from_type 1 hands the result back to the caller, others post it on the bus
                        if (fromType == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("scan_result", res.getText());
                            setResult(RESULT_OK, intent);
                        } else {
                            LiveDataBus.with("handler_scan_result", String.class)
                                    .setValue(res.getText());
                        }
                        // Closes only after a usable result; on errors the scanner stays open for
                        // another attempt.
                        finish();
                    }
                } else {
                    errors("无法识别此图片");
                }
            }
        });
    }

    public Result scanningImage(Uri uri) {

        if (uri == null) {
            return null;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // Asks ZXing to read byte-mode text as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");


        // BitmapUtils.decodeUri is passed 500 and 500; if it returns no bitmap, the method returns
        // null as if no code were found.
        Bitmap getBmp = BitmapUtils.decodeUri(this, uri, 500,500);
        if (getBmp == null) {
            return null;
        }

        int width = getBmp.getWidth();

        int height = getBmp.getHeight();

        // One packed ARGB int per pixel, row by row. For example, a 500x375 bitmap gives 187500
        // entries, read with stride width.
        int[] pixels = new int[width * height];

        getBmp.getPixels(pixels,0,width,0,0,width,height);

        // 通过像素值创建RGBLuminanceSource


        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        // HybridBinarizer thresholds the luminance locally before the QR reader searches for
        // finder patterns.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader();
        try {
            // Not found, checksum and format failures are logged and fall through to null, which
            // handleAlbumPic reports as an unrecognised image.
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        // Pauses the barcode view as well as the capture manager.
        mBinding.dbv.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state goes back to initializeFromIntent in onCreate when the activity is
        // recreated.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance at key events; only events it does not consume
        // reach the default handling.
        return mBinding.dbv.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
