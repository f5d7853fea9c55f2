/*
 * Shows either the current user's ID or a team's ID as text and as a QR code, and lets the user
 * copy it or save the card to the gallery. The "type" extra picks the mode: 0 shows the user, 1
 * shows a team. onCreate reads the extras first, then calls initView and then initData, because
 * both branch on type. initView binds the views and relabels them for team mode. initData fills
 * the avatar, name, ID and one QR bitmap that is shown on both the screen and the card. onClick
 * handles closing, copying to the clipboard and saving.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的好签号界面,和团队好签号已经另存相册
 */
public class MyPersonId extends BaseActivity implements View.OnClickListener
{
    private TextView titleText;//标题
    /**
     * Read from the intent in onCreate before initView and initData run, and defaults to 0 when
     * the extra is absent.
     */
    private int type;//类型 0是我的好签号，1是团队好签号
    private LinearLayout infoLayout;//好签信息所在的布局
    private TextView nicknameText;//昵称
    private TextView idText;//好签号
    private TextView personIdText;//好签号
    private TextView descriptionText;//说明文字
    private ImageView qrImage;//好签二维码
    private AvatarImageView avatarImage;//头像
    private AvatarImageView avatarImageCard;//头像
    private TextView teamIdTitleText;//团队好签号标题文字
    private ImageView qrImageCard;//好签二维码底部名片所在的图片
    private TextView copyButton;//复制好签号按钮
    private TextView closeButton;//关闭按钮
    private TextView saveButton;//保存按钮
    private LinearLayout qrLayout;//二维码背景布局
    private String teamId;//当前团队的id
    private String teamHeadPath;//团队头像
    private String teamName;//团队姓名
    /**
     * One bitmap is set on both qrImage and qrImageCard. It stays null when the ID is empty or
     * when encoding throws WriterException.
     */
    private Bitmap qrBitmap;//好签二维码
    /**
     * In team mode this holds teamId instead. The copy branch tests this field for emptiness, and
     * the save branch passes it to FileUtils.saveImageToGallery.
     */
    private String personId;//用户的好签号
    private Bitmap savedBitmap;//要被保存的图片

    /**
     * 截屏操作
     */
    private Bitmap captureView(View inputView)
    {
        // With the drawing cache on, getDrawingCache returns the view's current rendering. The
        // result bitmap is made from it before the cache is switched off again.
        inputView.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(inputView.getDrawingCache());
        inputView.setDrawingCacheEnabled(false);
        return result;
    }

    /**
     * 已经快速点击保存了
     */
    private boolean saving;

    /**
     * Starts from the user's avatar, ID and nickname, then replaces all three with the team extras
     * when type is 1. A null team name becomes "".
     */
    private void initData()
    {
        if (AppContext.userInfo == null)
        {
            CheckUserUtils.checkUser(0, activity);
        }
        UserInfo userInfo = AppContext.userInfo;
        String headPath = userInfo.getHeadImgOSSPath();
        personId = userInfo.getPersonId();
        String nicknameStr = AppContext.userInfo.getNickname();
        if (type == 1)
        {
            headPath = teamHeadPath;
            personId = teamId;
            nicknameStr = StringUtils.isEmpty(teamName) ? "" : teamName;
        }
        //装载图片
        if (!StringUtils.isEmpty(headPath) && (!HeadImageUtils.showHeadImage(activity, headPath, avatarImage) || !HeadImageUtils.showHeadImage(activity, headPath, avatarImageCard)))
        {
            // default_head is used both while loading and on error, and the image is decoded at
            // 80x80.
            RequestOptions option = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head).override(80, 80);
            Glide.with(this).load(headPath).apply(option).into(avatarImage);
            Glide.with(this).load(headPath).apply(option).into(avatarImageCard);
        }
        //装载个人信息
        if (!StringUtils.isEmpty(personId))
        {
            // Runs only for a non-empty ID, so with an empty one none of these views is updated
            // and qrBitmap stays null.
            nicknameText.setText(nicknameStr);
            idText.setText(personId);
            personIdText.setText(personId);
            qrBitmap = createQrCode(personId, 222, 222);
            qrImage.setImageBitmap(qrBitmap);
            qrImageCard.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Must run before initData, which writes into the views found here. Team mode swaps the title,
     * background, labels and ID colour.
     */
    private void initView()
    {
        qrImage = (ImageView) this.findViewById(R.id.myQrImageView);
        avatarImage = (AvatarImageView) this.findViewById(R.id.avatarImageView);
        personIdText = (TextView) this.findViewById(R.id.personIdText);
        saveButton = (TextView) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        copyButton = (TextView) findViewById(R.id.copyButton);
        copyButton.setOnClickListener(this);
        closeButton = (TextView) findViewById(R.id.backButton);
        closeButton.setOnClickListener(this);
        teamIdTitleText = (TextView) this.findViewById(R.id.teamIdTitleText);
        descriptionText = (TextView) this.findViewById(R.id.myQrDescription);
        infoLayout = (LinearLayout) this.findViewById(R.id.infoLayout);
        qrLayout = (LinearLayout) this.findViewById(R.id.qrlayout);
        qrLayout.setOnClickListener(this);
        nicknameText = (TextView) this.findViewById(R.id.nicknameText);
        idText = (TextView) this.findViewById(R.id.idText);
        avatarImageCard = (AvatarImageView) this.findViewById(R.id.avatarImageViewCard);
        qrImageCard = (ImageView) this.findViewById(R.id.qrImageViewCard);
        titleText = (TextView) this.findViewById(R.id.titleText);
        if (type == 1)
        {
            titleText.setText(R.string.title_my_rt);
            infoLayout.setBackgroundResource(R.drawable.bg_8357ff_ff6161_radius_17_trans_16);
            teamIdTitleText.setText("团队好签号");
            copyButton.setText("复制团队好签号");
            descriptionText.setText("扫一扫上面的二维码，加好签团队");
            personIdText.setTextColor(getResources().getColor(R.color.B_FF5757));
        }
    }

    //生成二维码图片
    public Bitmap createQrCode(String str, int width, int height)
    {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try
        {
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y * width + x. For example, with width 222 the
            // module at x=5, y=2 goes to index 2*222+5 = 449.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // 0 is fully transparent black in ARGB, but RGB_565 stores no alpha, so
                        // the pixel renders black. 0xffffffff renders white.
                        pixels[y * width + x] = 0;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backButton:
                finish();
                break;
            case R.id.copyButton:
                // The copied text is read from personIdText, which initData set to the same ID
                // whenever the ID is non-empty.
                String toastStr = "";
                if (StringUtils.isEmpty(personId))
                {
                    toastStr = "复制失败";
                }
                else
                {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // "label" is only the clip's description. The clipboard content is the ID
                    // text.
                    ClipData mclip = ClipData.newPlainText("label", personIdText.getText());
                    cmb.setPrimaryClip(mclip);
                    toastStr = "复制成功";
                }
                Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
                break;
            case R.id.saveButton:
                // The saving flag drops repeat taps while a save is in progress or in its
                // one-second cool-down.
                if (saving)
                {
                    return;
                }
                saving = true;
                try
                {
                    // Tries the whole qrLayout first. If that throws anything, it captures
                    // infoLayout instead, and only a second failure shows the "save failed" toast.
                    savedBitmap = captureView(qrLayout);
                    FileUtils.saveImageToGallery(activity, savedBitmap, personId);
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e1)
                {
                    try
                    {
                        savedBitmap = captureView(infoLayout);
                        FileUtils.saveImageToGallery(activity, savedBitmap, personId);
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // Whether the save succeeded or failed, a background thread clears saving after
                // 1000 ms, and it also clears it if interrupted. Example: a tap at 0 s saves, a
                // tap at 0.5 s returns early, and a tap at 1.2 s saves again.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1000);
                            saving = false;
                        }
                        catch (InterruptedException e)
                        {
                            saving = false;
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * The layout must be set before initView calls findViewById. Missing team extras come back as
     * null from getStringExtra.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personid);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        teamId = intent.getStringExtra("teamId");
        teamHeadPath = intent.getStringExtra("teamHeadPath");
        teamName = intent.getStringExtra("teamName");
        initView();
        initData();
    }
}
