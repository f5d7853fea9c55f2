/*
 * Lets the user edit an existing approval template or, when launched with type 1, create a new
 * one: a title, icon, color, share flag and an ordered list of approval levels, each a list of
 * people. Intent extras seed the header fields, which are stored in originalValues. For an
 * existing template, the level list is fetched from ApprovalApi and a deep copy of it joins that
 * record. Picker screens started with request codes 0 (header style) and 1 (people for one level)
 * update the header fields and the shared levels list in place. Saving an existing template
 * compares the current state with the stored record and calls the server only when something
 * differs.
 */
package com.nj.wellsign.ui.activity.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.AddApprovalLevelAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData.DataBean.StepListBean;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.fragment.approval.ApprovalTempletFragment;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.suke.widget.SwitchButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditApprovalTempletActivity extends BaseActivity {

    /**
     * Outer index is the 0-based approval level and the inner list holds that level's people in
     * display order. The list is handed to the adapter, and each change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<List<StepListBean>> levels = new ArrayList<>();
    private AddApprovalLevelAdapter levelAdapter;

    /**
     * Read from the "templetId" extra and defaults to 0 when the extra is absent; it is sent with
     * updates and deletes.
     */
    private long templateId;
    private String templateTitle;
    Unbinder unbinder;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.headImg)
    AvatarImageView headImg;
    @BindView(R.id.swShare)
    SwitchButton swShare;
    @BindView(R.id.rvAddPerson)
    RecyclerView rvAddPerson;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvUse)
    TextView tvUse;
    private String color;
    private String icon;
    /**
     * Both ids default to 1 when read from the launch intent but to 0 when read back from the
     * style picker result.
     */
    private int colorId;
    private int iconId;
    /**
     * Kept in step with the switch by its listener, so the save paths can read it directly.
     */
    private boolean isShare;
    private LoadingDialog loadingDialog;
    /**
     * A value of 1 means create mode, and any other value loads and edits an existing template.
     */
    private int templateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_approval_templet);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(activity);
        levelAdapter = new AddApprovalLevelAdapter(activity, 2, levels);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvAddPerson.setAdapter(levelAdapter);
        rvAddPerson.setLayoutManager(manager);
        Intent intent = getIntent();
        // The extra keys must match what the launching screen puts in, including the "templetId"
        // spelling.
        templateId = intent.getLongExtra("templetId", 0);
        templateTitle = intent.getStringExtra("titleBar");
        color = intent.getStringExtra("color");
        icon = intent.getStringExtra("icon");
        colorId = intent.getIntExtra("colorId", 1);
        iconId = intent.getIntExtra("iconId", 1);
        isShare = intent.getBooleanExtra("isShare", false);
        templateType = intent.getIntExtra("type", 0);
        // Set before the listener is attached, so restoring the initial state does not go through
        // the listener.
        swShare.setChecked(isShare);
        swShare.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isShare = isChecked;
            }
        });
        // The record is taken before any user edit or network fetch; isModified later unboxes
        // these four values and compares them with the live fields.
        originalValues.put("titleBar", templateTitle);
        originalValues.put("colorId", colorId);
        originalValues.put("iconId", iconId);
        originalValues.put("isShare", isShare);
        // Color.parseColor throws IllegalArgumentException unless the color extra is a colour
        // string it accepts, such as "#RRGGBB".
        updateHeader();
        // Create mode hides save and delete, relabels the use button and skips the detail fetch,
        // so levels starts empty and levelListData never enters originalValues.
        if (templateType == 1) {
            tvSave.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvUse.setText("创建模板");
            tvTitle.setText("新建审批模版");
        } else {
            initData();
        }
    }

    /**
     * Sends a brand-new template built from the current header fields and levels. The caller must
     * first copy etTitle into templateTitle, as the tvUse handler does. Every value goes as a
     * string, unlike the update calls, which pass boxed values.
     */
    private void createTemplate() {
        if (StringUtils.isEmpty(templateTitle)) {
            Toast.makeText(activity, "请输入模板标题", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("iconId", iconId + "");
        map.put("colorId", colorId + "");
        map.put("templateName", templateTitle);
        // String concatenation turns the flag into "true" or "false".
        map.put("isShare", isShare + "");
        map.put("stepJsonString", buildStepJson());

        ApprovalApi.createApprovalTemplate(map, new Callback<TokenData>() {
            @Override
            public void onFailure(Call<TokenData> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                loadingDialog.dismiss();
                TokenData tokenData = response.body();
                if (tokenData == null) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tokenData.succeed == 1) {
                    ToastUtils.show("模板创建成功");

                    // The intent only carries RESULT_OK back to the screen that started this one;
                    // its component is never launched.
                    Intent intent2 = new Intent(activity, ApprovalTempletFragment.class);
                    setResult(RESULT_OK, intent2);
                    finish();
                } else {
                    Toast.makeText(activity, tokenData.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Holds the state to compare against. The keys titleBar, colorId, iconId and isShare are set
     * in initViews. The key levelListData is added only after a successful detail fetch, and
     * saveTemplate and tvSave check for it.
     */
    private Map<String, Object> originalValues = new HashMap<>();

    /**
     * Round-trips the list through Java serialization, so the copy shares no objects with the
     * source and later clear, remove or add calls on levels leave it untouched. The list and every
     * element must be Serializable. On any exception it prints the trace and returns an empty
     * list, which hasLevelChanged then treats as differing from any level list that holds a
     * person.
     */
    private <T> List<T> deepCopy(List<T> original) {
        try {
            // Serialization of object
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(original);

            // De-serialization of object
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast is unchecked; the element type is not verified at runtime.
            return (List<T>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Flattens levels into a JSON array of arrays of uid, nickName and headImage objects, keeping
     * level and person order. For example, [[A],[B,C]] becomes [[{A}],[{B},{C}]]. positionName is
     * not sent.
     */
    private String buildStepJson() {
        List<List<Map<String, String>>> stepList = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            List<StepListBean> list = levels.get(i);
            List<Map<String, String>> newList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                StepListBean stepListBean = list.get(j);
                Map<String, String> map = new HashMap<>();
                map.put("uid", stepListBean.getUid());
                map.put("nickName", stepListBean.getNickName());
                map.put("headImage", stepListBean.getHeadImage());
                newList.add(map);
            }
            stepList.add(newList);
        }
        return new Gson().toJson(stepList);
    }

    /**
     * Compares the two level lists by uid only, position by position, so reordering people or
     * levels counts as a change but a new name or head image with the same uid does not. The first
     * pass walks the stored shape and the second walks the current shape. A level or person
     * present on only one side makes the other side's get throw, which is caught as a change.
     * Example: stored [[u1]] and current [[u1],[u2]] pass the first loop, then oLevels.get(1)
     * throws IndexOutOfBoundsException, giving true. A null uid on the left side of equals also
     * yields true.
     */
    private boolean hasLevelChanged(List<List<StepListBean>> oLevels, List<List<StepListBean>> levels) {
        try {
            for (int i = 0; i < oLevels.size(); i++) {
                for (int j = 0; j < oLevels.get(i).size(); j++) {
                    StepListBean oLevel = oLevels.get(i).get(j);
                    StepListBean level = levels.get(i).get(j);
                    if (!oLevel.getUid().equals(level.getUid())) {
                        return true;
                    }
                }
            }
            for (int i = 0; i < levels.size(); i++) {
                for (int j = 0; j < levels.get(i).size(); j++) {
                    StepListBean level = levels.get(i).get(j);
                    StepListBean oLevel = oLevels.get(i).get(j);
                    if (!level.getUid().equals(oLevel.getUid())) {
                        return true;
                    }
                }
            }
        }catch (IndexOutOfBoundsException | NullPointerException e){
            return true;
        }
        return false;
    }

    /**
     * Reports whether any header field or the level list differs from originalValues. Example:
     * toggling only the share switch makes isShare != this.isShare true, so an update is sent even
     * with identical levels.
     */
    private boolean isModified() {
        String title = (String) originalValues.get("titleBar");
        int colorId = (int) originalValues.get("colorId");
        int iconId = (int) originalValues.get("iconId");
        boolean isShare = (boolean) originalValues.get("isShare");
        // Present only after a successful detail fetch. Before or after a failed fetch the levels
        // are compared with none, so a changed title, icon, color or share flag still counts.
        List<List<StepListBean>> oLevels = (List<List<StepListBean>>) originalValues.get("levelListData");
        if (oLevels == null) oLevels = new ArrayList<>();
        return !title.equals(templateTitle) || isShare != this.isShare || iconId != this.iconId || colorId != this.colorId || hasLevelChanged(oLevels, levels);
    }

    /**
     * Called once at start and again after the style picker returns; Glide loads the icon
     * asynchronously while the background colour is set at once.
     */
    private void updateHeader() {
        etTitle.setText(templateTitle);
        Glide.with(activity).load(icon).into(headImg);
        headImg.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Handles the use button for an existing template. If anything changed, it first sends an
     * update and, on success, opens AddNewApprovalActivity with type 2 and this template, then
     * finishes. If nothing changed, it opens that screen directly without calling the server.
     */
    private void saveTemplate() {
        if (StringUtils.isEmpty(templateTitle)) {
            Toast.makeText(activity, "请输入模板标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isModified()) {
            // Without the fetched levels an update would send none of them, so it is not sent.
            if (!originalValues.containsKey("levelListData")) {
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                return;
            }
            loadingDialog.show();
            // Values are boxed objects here, whereas createTemplate converts each one to a string.
            Map<String, Object> map = new HashMap<>();
            map.put("iconId", iconId);
            map.put("colorId", colorId);
            map.put("templateName", templateTitle);
            map.put("isShare", isShare);
            map.put("templateId", templateId);
            map.put("stepJsonString", buildStepJson());
            ApprovalApi.updateApprovalTemplate(map, new Callback<TokenData>() {
                @Override
                public void onFailure(Call<TokenData> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                    loadingDialog.dismiss();
                    TokenData tokenData = response.body();
                    if (tokenData == null) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (tokenData.succeed == 1) {
                        // The next screen is started only after the server confirms the update, so
                        // it sees the saved template.
                        Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("titleBar", templateTitle);
                        intent.putExtra("templateId", templateId);
                        startActivityForResult(intent, 2);

                        Intent intent2 = new Intent(activity, ApprovalTempletFragment.class);
                        setResult(RESULT_OK, intent2);
                        finish();
                    } else {
                        Toast.makeText(activity, tokenData.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Intent intent = new Intent(activity, AddNewApprovalActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("titleBar", templateTitle);
            intent.putExtra("templateId", templateId);
            startActivityForResult(intent, 2);
            finish();
        }
    }

    /**
     * Fetches the template's levels and appends them to levels. Because it appends, it must run
     * only once per screen. The deep copy is taken right after the append, so the stored record
     * matches what the adapter shows. The loading dialog is dismissed on every branch. A failed or
     * unsuccessful fetch leaves levelListData unset, which blocks modified saves.
     */
    private void initData() {
        loadingDialog.show();
        ApprovalApi.getApprovalTemplateDetail(templateId, new Callback<ApprovalTempletLevelPersonData>() {
            @Override
            public void onFailure(Call<ApprovalTempletLevelPersonData> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApprovalTempletLevelPersonData> call, Response<ApprovalTempletLevelPersonData> response) {
                ApprovalTempletLevelPersonData data = response.body();
                if (data == null) {
                    loadingDialog.dismiss();
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data.succeed == 1) {
                    levels.addAll(data.data.step_list);
                    originalValues.put("levelListData", deepCopy(levels));
                    levelAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Public entry point with two modes. When level is -1, position is a level index: the person
     * picker is opened for that level with request code 1, and the uids already chosen are passed
     * as pre-selected. Otherwise the person at position is removed from the given level. A level
     * left empty is dropped unless it is the only one. Example: [[A],[B]] with (1,0) becomes
     * [[A]], but [[A]] with (0,0) becomes [[]].
     */
    public void editLevelPerson(int level, int position) {
        if (level == -1) {
            Intent intent = new Intent(activity, AddApprovalLevelPersonActivity.class);
            intent.putExtra("level", position);
            intent.putExtra("type", 1);
            ArrayList<String> selectedList = new ArrayList<>();
            List<StepListBean> list = levels.get(position);
            for (StepListBean listBean: list) {
                selectedList.add(listBean.getUid());
            }
            intent.putStringArrayListExtra("selectedList", selectedList);
            startActivityForResult(intent, 1);
        } else {
            List<StepListBean> levelAt = levels.get(level);
            levelAt.remove(position);
            if (levelAt.size() == 0 && levels.size()>1) {
                levels.remove(level);
            }
            levelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK){
                color = data.getStringExtra("color");
                colorId = data.getIntExtra("colorId", 0);
                icon = data.getStringExtra("icon");
                iconId = data.getIntExtra("iconId", 0);
                updateHeader();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picker echoes back the level index it was given; 0 is used if the extra is
                // missing.
                int level = data.getIntExtra("level", 0);
                // persons separated by ";;;", fields by ",,,": uid, name, position, head image
                String personData = data.getStringExtra("selectedList");
                String[] selectedUsers = personData.split(";;;");
                // A level equal to the current size means the picker was opened from fabAdd for a
                // new level, so an empty level is appended first. An index beyond the size would
                // make the following get throw.
                if (levels.size() == level) {
                    List<StepListBean> stepListBeans = new ArrayList<>();
                    levels.add(stepListBeans);
                }
                List<StepListBean> stepListBeanList = levels.get(level);
                // The selection replaces the level's people entirely rather than adding to them.
                stepListBeanList.clear();
                for (int i = 0; i < selectedUsers.length; i++) {
                    String userInfos = selectedUsers[i];
                    // Each record needs at least four fields. For example, "u1,,,Ann,,,Lead,,,img"
                    // yields uid u1, name Ann, position Lead and head image img. A record with
                    // fewer fields throws ArrayIndexOutOfBoundsException.
                    String[] userInfo = userInfos.split(",,,");
                    String uid = userInfo[0];
                    String name = userInfo[1];
                    String positionName = userInfo[2];
                    String headImage = userInfo[3];
                    StepListBean stepListBean = new StepListBean();
                    stepListBean.setUid(uid);
                    stepListBean.setNickName(name);
                    stepListBean.setHeadImage(headImage);
                    stepListBean.setPositionName(positionName);
                    stepListBeanList.add(stepListBean);
                }
                levelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings; bound views must not be touched by callbacks
        // after this.
        unbinder.unbind();
    }

    @OnClick({R.id.ivBack, R.id.tvSave, R.id.fabAdd, R.id.tvDelete, R.id.tvRightText, R.id.tvUse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvRightText:
                // Only this branch trims the title; the save and use branches read it untrimmed.
                templateTitle = etTitle.getText().toString().trim();
                Intent intent = new Intent(activity, SaveApprovalTempletActivity.class);
                intent.putExtra("titleBar", templateTitle);
                intent.putExtra("icon", icon);
                intent.putExtra("color", color);
                intent.putExtra("iconId", iconId);
                intent.putExtra("colorId", colorId);
                intent.putExtra("isShare",isShare);
                startActivityForResult(intent, 0);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSave:
                // Same change check and update request as saveTemplate, but on success it only
                // returns RESULT_OK and finishes instead of opening AddNewApprovalActivity.
                templateTitle = etTitle.getText().toString();
                if (StringUtils.isEmpty(templateTitle)) {
                    Toast.makeText(activity, "请输入模板标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isModified()) {
                    // A modified template whose levels were never fetched is not sent, for the
                    // same reason given in saveTemplate.
                    if (!originalValues.containsKey("levelListData")) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadingDialog.show();
                    Map<String, Object> map = new HashMap<>();
                    map.put("iconId", iconId);
                    map.put("colorId", colorId);
                    map.put("templateName", templateTitle);
                    map.put("isShare", isShare);
                    map.put("templateId", templateId);
                    map.put("stepJsonString", buildStepJson());
                    ApprovalApi.updateApprovalTemplate(map, new Callback<TokenData>() {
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
                            if (data.succeed == 1) {
                                Toast.makeText(activity, "修改完成", Toast.LENGTH_SHORT).show();

                                Intent intent2 = new Intent(activity, ApprovalTempletFragment.class);
                                setResult(RESULT_OK, intent2);
                                finish();
                            } else {
                                Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, "修改完成", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(activity, ApprovalTempletFragment.class);
                    setResult(RESULT_OK, intent1);
                    finish();
                }
                break;
            case R.id.fabAdd:
                // A new level may be added only when the last one has people. The toast names the
                // last level by its 1-based number; with three levels, it asks for level 3 to be
                // completed.
                if (levels.size() != 0) {
                    List<StepListBean> levelList = levels.get(levels.size() - 1);
                    if (levelList.size() == 0) {
                        Toast.makeText(activity, "请先完善第" + levels.size() + "级审批人员", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent2 = new Intent(activity, AddApprovalLevelPersonActivity.class);
                // Passing the current size as the level index is what makes onActivityResult
                // append a new level.
                intent2.putExtra("level", levels.size());
                intent2.putExtra("type", 1);
                startActivityForResult(intent2, 1);
                break;
            case R.id.tvDelete:
                // Deletes on the server without a loading dialog or confirmation; the screen
                // finishes with RESULT_OK only when the server reports success.
                ApprovalApi.deleteApprovalTemplate(templateId, new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        TokenData data = response.body();
                        if (data == null) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (data.succeed == 1) {
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(activity, ApprovalTempletFragment.class);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.tvUse:
                templateTitle = etTitle.getText().toString();
                // Create mode posts a new template, and any other type goes through the
                // change-checking save path.
                if (templateType == 1) {
                    createTemplate();
                } else {
                    saveTemplate();
                }
                break;
        }
    }
}
