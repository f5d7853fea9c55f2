/*
 * Shows a screen whose scan button opens ScanActivity through ZXing's IntentIntegrator, then
 * routes the returned text by its content. Text containing "login" goes to LoginWebActivity to
 * confirm a desktop sign-in. Any other text is searched on the server as a person or team id, and
 * a successful search opens an invitation card filled from the found record. A checkbox and its
 * surrounding row both store a skip flag in preferences. One loading dialog, created in onCreate,
 * is shown around each search request.
 */
package com.nj.wellsign.ui.activity.Scan;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.base.BaseActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SearchUserOrTeamData;
import com.nj.wellsign.ui.activity.contact.ContactOrTeamInvitationCard;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PC版扫码登录
 */
public class AppPCVersionActivity extends BaseActivity {


    /**
     * Bound in onCreate and read in onViewClicked to store the skip preference.
     */
    @BindView(R.id.cb_skip)
    CheckBox cbSkip;
    /**
     * Kept so onDestroy can release the bindings made in onCreate.
     */
    Unbinder unbinder;
    /**
     * Created once in onCreate and reused for every search; shown before the request and dismissed
     * in both callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcapp);
        loadingDialog = new LoadingDialog(activity);
        unbinder = ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, and results with no data, are ignored.
        if (requestCode != IntentIntegrator.REQUEST_CODE || data == null) {
            return;
        }
        // ScanActivity puts text decoded from a gallery image under "scan_result"; a camera scan
        // has no such extra, so the null branch parses it as a standard ZXing result instead.
        String result = data.getStringExtra("scan_result");

        if (result == null) {
            //Call the Result from the Intent
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (scanResult != null) {
                //Result will store the Format Name and Contents of the Coded Image
                if (scanResult.getContents() != null) {
                    // A scan with no contents, such as a cancelled one, is dropped without any
                    // message.
                    handleScanResult(scanResult.getContents());

                }
            }
        } else {
            handleScanResult(result);
        }
    }

    private void handleScanResult(String result) {
        // Blocks the user from opening an invitation card for their own person id. The check runs
        // before the login branch, so it applies to every scanned text.
        if (result.equals(AppContext.userInfo.getPersonId())) {
            Toast.makeText(activity, "不能添加自己哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is a substring test, so text like "abc-login-42" anywhere in the code is sent on as
        // "codeData" for web login confirmation.
        if (result.contains("login")) {
            Intent loginIntent = new Intent(activity, LoginWebActivity.class);
            loginIntent.putExtra("codeData", result);
            startActivity(loginIntent);
        } else {

            loadingDialog.show();
            ApprovalApi.searchUserOrTeam(result, new Callback<SearchUserOrTeamData>() {
                @Override
                public void onResponse(Call<SearchUserOrTeamData> call, Response<SearchUserOrTeamData> response) {


                    // Retrofit gives a null body for an unsuccessful HTTP status, and that case
                    // gets the same network error toast as a failed request.
                    SearchUserOrTeamData complexData = response.body();

                    loadingDialog.dismiss();
                    if (complexData == null) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The status is passed to CheckUserUtils for every parsed response, before the
                    // success branch and whether or not it is 1.
                    CheckUserUtils.checkUser(complexData.succeed, activity);
                    if (complexData.succeed == 1) {
                        int type;
                        String headImage = complexData.data.getHeadImage();
                        long uid;
                        // 0 是群聊 1 是好友
                        String personOrTeamId;
                        String adminNameOrPhone;
                        String teamSizeOrEmail;
                        String name = complexData.data.name;
                        // Only type 1 takes the person fields. Any other value, for example 2, is
                        // handled as a team: cid, teamId, adminName and member count fill the same
                        // slots.
                        if (complexData.data.type == 1) {
                            type = 1;
                            uid = complexData.data.uid;
                            personOrTeamId = complexData.data.personId;
                            adminNameOrPhone = complexData.data.phone;
                            teamSizeOrEmail = complexData.data.mail;

                        } else {
                            type = 0;
                            uid = complexData.data.cid;
                            personOrTeamId = complexData.data.teamId;
                            adminNameOrPhone = complexData.data.adminName;
                            teamSizeOrEmail = complexData.data.currentMemberNum;
                        }
                        // Empty text fields are replaced with the placeholder "未知" before they are
                        // passed on; uid and headImage are passed unchanged.
                        if (StringUtils.isEmpty(name))
                            name = "未知";
                        if (StringUtils.isEmpty(personOrTeamId))
                            personOrTeamId = "未知";
                        if (StringUtils.isEmpty(adminNameOrPhone))
                            adminNameOrPhone = "未知";
                        if (StringUtils.isEmpty(teamSizeOrEmail))
                            teamSizeOrEmail = "未知";
                        // Each extra carries two meanings. For example, "phoneOrAdminName" holds
                        // the phone for a person and the admin name for a team, so the card has to
                        // read the extras according to "type".
                        Intent intent = new Intent(activity, ContactOrTeamInvitationCard.class);
                        intent.putExtra("type", type);
                        intent.putExtra("uid", uid);
                        intent.putExtra("headPath", headImage);
                        intent.putExtra("nickName", name);
                        intent.putExtra("personOrTeamId", personOrTeamId);
                        intent.putExtra("phoneOrAdminName", adminNameOrPhone);
                        intent.putExtra("mailOrTeamSize", teamSizeOrEmail);
                        intent.putExtra("isJoin", complexData.data.isJoin);
                        intent.putExtra("isContact", complexData.data.isContact);
                        startActivity(intent);
                    } else
                        Toast.makeText(activity, complexData.msg, Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onFailure(Call<SearchUserOrTeamData> call, Throwable t) {
                    // A failed request closes the dialog and shows the same message as an empty response.
                    loadingDialog.dismiss();
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    @OnClick({R.id.iv_close, R.id.iv_scan, R.id.cb_skip,R.id.ll_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_skip:
                // 点击整行时先切换勾选状态, 再与勾选框一样保存
                cbSkip.setChecked(!cbSkip.isChecked());
            case R.id.cb_skip:
                // A tap on the checkbox itself has already toggled it, so isChecked gives the new
                // state to store under "is_skip_pc_page".
                PreferencesUtil.putBoolean("is_skip_pc_page", cbSkip.isChecked());
                break;
            case R.id.iv_close:

                finish();
                break;
            case R.id.iv_scan:
                // setCaptureActivity makes IntentIntegrator start ScanActivity with its
                // REQUEST_CODE, which onActivityResult checks. fromType 0 selects ScanActivity's
                // non-contact branch for gallery results, and both branches return the text under
                // "scan_result".
                IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.addExtra("type", 0);
                intentIntegrator.addExtra("fromType", 0);
                intentIntegrator.setCaptureActivity(ScanActivity.class).initiateScan();
                break;
            default:
                break;
        }
    }
}
