/*
 * Form for creating a team, or for updating one when launched with type 1. onCreate reads type,
 * name, info and cid from the intent before initViews, which prefills the form in update mode.
 * Save checks the name and info, then calls updateTeam or createTeam, and the submitting flag
 * ignores further taps until a path that keeps the screen open resets it. A successful create with
 * type 2 returns result 0 and closes; any other type opens EditTeamActivity for the new team's
 * cid. Cancel and every success set AppContext.teamListChanged.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.image.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建/编辑 团队
 */
public class AddTeamActivity extends BaseActivity implements OnClickListener {

    private TextView cancelView;
    private TextView saveButton;
    private EditText teamNameInput;
    private EditText teamInfoInput;
    private TextView titleView;

    /**
     * Intent "type", 0 if absent. 1 means update, 2 means create and return to the caller, and any
     * other value means create and then open EditTeamActivity.
     */
    private int teamMode;
    /**
     * Used only to prefill the inputs in update mode.
     */
    private String initialName, initialInfo;
    /**
     * Intent "cid", 0 if absent; only the updateTeam call reads it.
     */
    private long teamId;
    /**
     * True while a request is running. Every path that leaves the screen open resets it so the
     * user can retry.
     */
    private boolean submitting;

    private void initViews() {
        cancelView = findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this);

        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        teamNameInput = findViewById(R.id.et_institution_search);
        teamNameInput.setOnClickListener(this);

        teamInfoInput = findViewById(R.id.et_institution_name);
        titleView = findViewById(R.id.tv_title);

        // Only update mode changes the labels and prefills the inputs; other modes keep the
        // layout's defaults.
        if (teamMode == 1) {

            titleView.setText("更新团队");
            saveButton.setText("保存");
            teamNameInput.setText(initialName);
            teamInfoInput.setText(initialInfo);

        }

        teamNameInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the name field moves focus to the info field; returning false lets the
                // editor's own handling of the action run too.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    teamInfoInput.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Even a cancel flags the team list as changed.
                AppContext.teamListChanged = true;
                finish();
                break;
            case R.id.tv_save:
                String teamName = teamNameInput.getText().toString();
                String teamInfo = teamInfoInput.getText().toString();
                // A blank name is reported first, and illegal characters in either field next,
                // before any request is made.
                if (StringUtils.isBlank(teamName)) {
                    Toast.makeText(mContext, "请输入团队名称", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.containsIllegalChars(teamName) || StringUtils.containsIllegalChars(teamInfo)) {
                    Toast.makeText(mContext, "含有非法字符,请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // This check comes after validation, so invalid input still shows its message
                    // while a request is running.
                    if (submitting) return;
                    submitting = true;
                    // A new dialog is made for each submit and held final, so the callbacks
                    // dismiss the one they belong to.
                    final LoadingDialog loadingDialog = new LoadingDialog(mContext);
                    loadingDialog.show();

                    if (teamMode == 1) {
                        ApprovalApi.updateTeam(teamId, teamName, teamInfo, new Callback<TokenData>() {
                            @Override
                            public void onFailure(@NonNull Call<TokenData> call, @NonNull Throwable t) {
                                submitting = false;
                                Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(@NonNull Call<TokenData> call, @NonNull Response<TokenData> response) {
                                TokenData data = response.body();
                                // The dialog is dismissed before the body is checked, so it closes
                                // on every response.
                                loadingDialog.dismiss();
                                if (data == null) {
                                    Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                    submitting = false;
                                    return;
                                }
                                CheckUserUtils.checkUser(data.succeed, mContext);
                                if (data.succeed == 1) {
                                    Toast.makeText(mContext, "修改完成", Toast.LENGTH_SHORT).show();
                                    AppContext.teamListChanged = true;
                                    finish();

                                } else {
                                    Toast.makeText(mContext, data.msg, Toast.LENGTH_SHORT).show();
                                    submitting = false;
                                }

                            }
                        });

                    } else {

                        ApprovalApi.createTeam(teamName
                                , teamInfo
                                , new Callback<TokenData>() {
                                    @Override
                                    public void onFailure(@NonNull Call<TokenData> call, @NonNull Throwable t) {
                                        submitting = false;
                                        Log.e("AddTeamActivity", "onFailure: " + t);
                                        Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(@NonNull Call<TokenData> call, @NonNull Response<TokenData> response) {
                                        TokenData addTeamResult = response.body();
                                        loadingDialog.dismiss();
                                        if (addTeamResult == null) {
                                            submitting = false;
                                            // In mode 2 a missing body closes the screen with
                                            // result code 0 (Activity.RESULT_CANCELED) and shows
                                            // no message.
                                            if (teamMode == 2) {
                                                finish();
                                                setResult(0);
                                            } else {
                                                Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                            }
                                            return;
                                        }
                                        CheckUserUtils.checkUser(addTeamResult.succeed, mContext);
                                        if (addTeamResult.succeed == 1) {
                                            Toast.makeText(mContext, "创建团队成功", Toast.LENGTH_SHORT).show();
                                            AppContext.teamListChanged = true;
                                            // Mode 2 returns to the caller with result 0 rather
                                            // than opening the editor.
                                            if (teamMode == 2) {
                                                setResult(0);
                                                finish();
                                            } else {
                                                // The new team's cid, admin rights and the same type
                                                // are passed on to the editor, and this form closes.
                                                Intent intent =
                                                        new Intent(mContext, EditTeamActivity.class);
                                                intent.putExtra("cid", addTeamResult.data.cid);
                                                intent.putExtra("adminFlag", true);
                                                intent.putExtra("type", teamMode);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            // In mode 2 a failed create also closes with result 0,
                                            // and the server message is not shown.
                                            if (teamMode == 2) {
                                                setResult(0);
                                                finish();
                                            } else {
                                                submitting = false;
                                                Toast.makeText(mContext, addTeamResult.msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.et_institution_search:
                // Tapping the name field makes its cursor visible.
                teamNameInput.setCursorVisible(true);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eign_add_team_activity);

        Intent intent = getIntent();
        teamMode = intent.getIntExtra("type", 0);
        initialName = intent.getStringExtra("name");
        initialInfo = intent.getStringExtra("info");
        teamId = intent.getLongExtra("cid", 0);
        initViews();
    }
}
