/*
 * Lets the user pick an icon and background color for an approval template, previews them in a
 * header, and either returns the picks to the caller or saves a named template to the server.
 * onCreate reads the starting values and fromType from the intent. initViews then builds two
 * adapters over lists that initData fills from the network, and draws the preview. Taps on list
 * items update the chosen ids and URLs and redraw through updateHeadPreview. With fromType 0 the
 * picks go back through setResult; any other value validates the title and posts the template.
 */
package com.nj.wellsign.ui.activity.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.ChooseApprovalHeadColorAdapter;
import com.nj.wellsign.adapter.ChooseApprovalHeadIconAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.ApprovalHeadIconAndColorData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.core.utils.StringUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 保存审批模板
 */
public class SaveApprovalTempletActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    @BindView(R.id.et_title)
    EditText etTitle;
    private ChooseApprovalHeadColorAdapter colorAdapter;
    private ChooseApprovalHeadIconAdapter iconAdapter;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(R.id.head_img)
    AvatarImageView headImg;
    @BindView(R.id.tv_approval_title)
    TextView tvTitle;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;
    @BindView(R.id.border)
    View border;
    /**
     * Current picks: titleText feeds the preview, colorValue is a color string given to
     * Color.parseColor, iconUrl is the icon drawn over a color, and the two ids are what the
     * server and caller receive.
     */
    private String titleText;
    private String colorValue;
    private String iconUrl;
    private int iconId;
    private int colorId;
    private boolean isShare;
    /**
     * 0 returns picks to the caller without a request; any other value saves to the server, and
     * only 1 also shows the title and share rows.
     */
    private int fromType;
    /**
     * Sent as workflowId when saving; defaults to 1 when the intent has no such extra.
     */
    private long workflowId;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.sw_share)
    SwitchButton swShare;
    @BindView(R.id.rl_enter_title)
    RelativeLayout rlEnterTitle;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;


    /**
     * Both adapters are built over these lists, so filling them and notifying is how server data
     * reaches the screen, and an adapter position indexes the same list.
     */
    private List<ApprovalHeadIconAndColorData.DataBean.ColorInfoListBean> colorInfoList = new ArrayList<>();
    private List<ApprovalHeadIconAndColorData.DataBean.IconInfoListBean> iconInfoList = new ArrayList<>();
    /**
     * Selected-state image of the chosen icon, drawn by the preview only when no color is set.
     */
    private String selectIconUrl;
    private LoadingDialog loadingDialog;

    /**
     * Must run after ButterKnife.bind and after the intent extras are read, since it dereferences
     * bound views and uses isShare and fromType.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(activity);
        // Registered before updateHeadPreview calls etTitle.setText, so that call also runs
        // afterTextChanged and sets tvTitle a second time.
        etTitle.addTextChangedListener(this);
        colorAdapter = new ChooseApprovalHeadColorAdapter(R.layout.choose_approval_head_color_item, colorInfoList);
        colorAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvColor.setAdapter(colorAdapter);
        rvColor.setLayoutManager(linearLayoutManager);

        iconAdapter = new ChooseApprovalHeadIconAdapter(R.layout.choose_approval_head_icon_item, iconInfoList);
        iconAdapter.setOnItemClickListener(this);
        // Icons are laid out six per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        rvIcon.setAdapter(iconAdapter);
        rvIcon.setLayoutManager(gridLayoutManager);
        // The switch starts from the isShare extra and its listener keeps the field in step, so
        // the value read at save time matches the switch.
        swShare.setChecked(isShare);
        swShare.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isShare = isChecked;
            }
        });

        // initData only starts an asynchronous request; the lists are still empty when the preview
        // is drawn and the rows below are set.
        initData();
        updateHeadPreview();
        if (fromType == 1) {
            //保存
            tv_save.setText("保存");
            rlEnterTitle.setVisibility(View.VISIBLE);
            rlShare.setVisibility(View.VISIBLE);
        } else {
            tv_save.setText("确定");
            rlEnterTitle.setVisibility(View.GONE);
            rlShare.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the header from titleText, colorValue and iconUrl; the hint is shown and the icon
     * area hidden only when neither a color nor an icon is set.
     */
    private void updateHeadPreview() {
        if (StringUtils.isEmpty(titleText)) {
            etTitle.setText("");
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        } else {
            etTitle.setText(titleText);
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvHint.setVisibility(View.INVISIBLE);
        rlIcon.setVisibility(View.VISIBLE);
        // colorValue must be in a form Color.parseColor accepts, such as "#FF8800", or it throws
        // IllegalArgumentException; with both set, the icon image is drawn over that color and the
        // border is hidden.
        if (colorValue != null && iconUrl != null) {
            //图片背景
            Glide.with(activity).load(iconUrl).into(headImg);
            headImg.setBackgroundColor(Color.parseColor(colorValue));
            border.setVisibility(View.INVISIBLE);
        } else if (colorValue != null) {
            //颜色背景
            border.setVisibility(View.INVISIBLE);
            headImg.setBackgroundColor(Color.parseColor(colorValue));
        } else if (iconUrl != null) {
            Glide.with(activity).load(selectIconUrl).into(headImg);
            border.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            rlIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends the server's colors and icons to the shared lists; the lists are added to, not
     * replaced, and initViews is the only caller.
     */
    private void initData() {
        //获取图标颜色
        ApprovalApi.getHeadIconAndColor(new Callback<ApprovalHeadIconAndColorData>() {
            @Override
            public void onFailure(Call<ApprovalHeadIconAndColorData> call, Throwable t) {
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApprovalHeadIconAndColorData> call, Response<ApprovalHeadIconAndColorData> response) {
                ApprovalHeadIconAndColorData data = response.body();
                // A missing body, as Retrofit gives for an error status, is reported the same way
                // as a network failure.
                if (data == null) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // checkUser receives the status code for every parsed response, before the success
                // branch is taken.
                CheckUserUtils.checkUser(data.succeed, activity);
                if (data.succeed == 1) {
                    // Adding to the lists the adapters already hold and then notifying is what
                    // makes the new items appear.
                    colorInfoList.addAll(data.data.color_info_list);
                    iconInfoList.addAll(data.data.icon_info_list);
                    colorAdapter.notifyDataSetChanged();
                    iconAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the text, and shows tvTitle only while the trimmed text is not empty.
        String title = s.toString().trim();
        tvTitle.setText(title);
        tvTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * One handler serves both buttons, told apart by view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // With fromType 0, cancel still returns RESULT_OK carrying the current icon and
                // color picks but no title or share flag; other fromType values just close.
                if (fromType == 0) {
                    Intent replyIntent = new Intent(activity, EditApprovalTempletActivity.class);
                    replyIntent.putExtra("iconId", iconId);
                    replyIntent.putExtra("colorId", colorId);
                    replyIntent.putExtra("color", colorValue);
                    replyIntent.putExtra("icon", iconUrl);
                    setResult(RESULT_OK, replyIntent);
                }
                finish();
                break;
            case R.id.tv_save:
                // The title is trimmed and stored before any branch, so both the returned result
                // and the upload use the trimmed text.
                titleText = etTitle.getText().toString().trim();
                // fromType 0 needs only an icon and a color; an empty title is allowed and comes
                // back as templateName.
                if (fromType == 0) {
                    if (StringUtils.isEmpty(iconUrl)) {
                        Toast.makeText(activity, "请选择图标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isEmpty(colorValue)) {
                        Toast.makeText(activity, "请选择颜色", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent replyIntent = new Intent(activity, EditApprovalTempletActivity.class);
                    replyIntent.putExtra("iconId", iconId);
                    replyIntent.putExtra("colorId", colorId);
                    replyIntent.putExtra("color", colorValue);
                    replyIntent.putExtra("icon", iconUrl);
                    replyIntent.putExtra("templateName", titleText);
                    replyIntent.putExtra("isShare", isShare);
                    setResult(RESULT_OK, replyIntent);
                    finish();
                    return;
                }
                // Checks run in this order and stop at the first failure: illegal characters,
                // empty title, missing icon, missing color.
                if (StringUtils.containsIllegalChars((titleText))) {
                    Toast.makeText(activity, "含有非法字符，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(titleText)) {
                    Toast.makeText(activity, "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(iconUrl)) {
                    Toast.makeText(activity, "请选择图标", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(colorValue)) {
                    Toast.makeText(activity, "请选择颜色", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown only after every check passes, and both callbacks dismiss it
                // first so it closes on any outcome.
                loadingDialog.show();
                // All values are sent as strings; for example iconId 3, colorId 5, isShare true
                // and workflowId 42 become "3", "5", "true" and "42".
                Map<String, String> params = new HashMap<>();
                params.put("iconId", iconId + "");
                params.put("colorId", colorId + "");
                params.put("templateName", titleText);
                params.put("isShare", isShare + "");
                params.put("workflowId", workflowId + "");
                ApprovalApi.saveApprovalTemplate(params, new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        loadingDialog.dismiss();
                        TokenData data = response.body();
                        if (data == null) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CheckUserUtils.checkUser(data.succeed, activity);
                        // Only success sets RESULT_OK and closes; a server error message leaves
                        // the screen open for another try.
                        if (data.succeed == 1) {
                            Intent replyIntent = new Intent(activity, AddNewApprovalActivity.class);
                            setResult(RESULT_OK, replyIntent);
                            Toast.makeText(SaveApprovalTempletActivity.this.activity, "审批模板已保存", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
        }
    }

    /**
     * Reads every starting value from the intent before initViews, which depends on them; iconId
     * and colorId default to 1 and fromType to 0 when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_templet);
        // Binding must come before initViews, which touches the bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The initial title arrives under the key titleBar, while the title returned to the caller
        // uses templateName.
        titleText = intent.getStringExtra("titleBar");
        colorValue = intent.getStringExtra("color");
        iconUrl = intent.getStringExtra("icon");
        iconId = intent.getIntExtra("iconId", 1);
        colorId = intent.getIntExtra("colorId", 1);
        isShare = intent.getBooleanExtra("isShare", false);
        fromType = intent.getIntExtra("fromType", 0);
        workflowId = intent.getLongExtra("workflowId", 1);
        initViews();
    }

    /**
     * The position indexes the list behind whichever adapter was tapped; any adapter other than
     * colorAdapter is treated as the icon list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == colorAdapter) {
            ApprovalHeadIconAndColorData.DataBean.ColorInfoListBean colorInfoBean = colorInfoList.get(position);
            colorValue = colorInfoBean.getColor();
            colorId = colorInfoBean.getId();
        } else {
            ApprovalHeadIconAndColorData.DataBean.IconInfoListBean iconInfoListBean = iconInfoList.get(position);
            // Clearing every flag before setting one leaves exactly one icon marked, and
            // notifyDataSetChanged redraws all rows so the old highlight disappears.
            for (int i = 0; i < iconInfoList.size(); i++) {
                iconInfoList.get(i).isSelected = false;
            }
            iconInfoListBean.isSelected = true;
            iconUrl = iconInfoListBean.getShowIconUrl();
            iconId = iconInfoListBean.getId();
            iconAdapter.notifyDataSetChanged();
            selectIconUrl = iconInfoListBean.getSelectIconUrl();
        }
        // Redraws the header preview after either pick, keeping the title typed so far.
        titleText = etTitle.getText().toString();
        updateHeadPreview();
    }
}
