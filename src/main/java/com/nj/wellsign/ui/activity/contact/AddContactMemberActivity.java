/*
 * Hub screen for adding contacts. It shows the user's own person id and sends each row to another
 * screen, some of which replace this one. The scan row starts a barcode scan through the ZXing
 * IntentIntegrator. The result comes back in onActivityResult, which pulls out the scanned text
 * and passes it to handleScanResult. That method refuses the user's own id, opens a web login
 * screen for codes containing login, or looks the code up as a user or team and opens an
 * invitation card with the details.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SearchUserOrTeamData;
import com.nj.wellsign.ui.activity.Scan.LoginWebActivity;
import com.nj.wellsign.ui.activity.Scan.ScanActivity;
import com.nj.wellsign.ui.activity.more.MyPersonId;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.image.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContactMemberActivity extends BaseActivity {
    Unbinder unbinder;
    /**
     * Created in onCreate and shown while a scan lookup runs; both the response callback and the
     * failure callback dismiss it.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.rl_person_id)
    LinearLayout rlPersonId;
    @BindView(R.id.tv_person_id)
    TextView tvPersonId;
    @BindView(R.id.rl_phone_address)
    RelativeLayout rlPhoneAddress;
    @BindView(R.id.rl_enter_phone)
    RelativeLayout rlEnterPhone;
    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;

    private void showPersonId() {
        // Reads the signed-in user's person id from the shared AppContext user info, the same
        // value handleScanResult compares scans against.
        tvPersonId.setText(AppContext.userInfo.getPersonId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scan request code is handled; other results stop here after the base class has
        // seen them.
        switch (requestCode) {
            case IntentIntegrator.REQUEST_CODE:
                if (data != null) {
                    // The scan_result extra is tried first; when it is absent, the standard ZXing
                    // result parse supplies the contents. When neither yields text, nothing
                    // happens.
                    String searchValue = data.getStringExtra("scan_result");
                    if (searchValue == null) {
                        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                        if (result != null) {
                            if (result.getContents() != null) {
                                searchValue = result.getContents();
                            }
                        }
                    }
                    if (searchValue != null) {
                        handleScanResult(searchValue);
                    }


                }
                break;

        }
    }

    private void handleScanResult(String searchValue) {

        // The user's own id is checked first, so it is refused before the login check or any
        // lookup.
        if (searchValue.equals(AppContext.userInfo.getPersonId())) {
            Toast.makeText(mContext, "不能添加自己哦", Toast.LENGTH_SHORT).show();
        } else {
            // Any code that contains the text login anywhere goes to the web login screen, with
            // the whole code passed as codeData.
            if (searchValue.contains("login")) {
                //登录网页的
                Intent intent = new Intent(mContext, LoginWebActivity.class);
                intent.putExtra("codeData", searchValue);
                startActivity(intent);
            } else {
                //添加好友/群的
                loadingDialog.show();
                ApprovalApi.searchUserOrTeam(searchValue, new Callback<SearchUserOrTeamData>() {
                    @Override
                    public void onResponse(Call<SearchUserOrTeamData> call, Response<SearchUserOrTeamData> response) {
                        SearchUserOrTeamData searchUserOrTeamData = response.body();
                        loadingDialog.dismiss();
                        if (searchUserOrTeamData == null) {
                            Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // Every non-null body has its result code passed to CheckUserUtils
                            // before the success check.
                            CheckUserUtils.checkUser(searchUserOrTeamData.succeed, mContext);
                            if (searchUserOrTeamData.succeed == 1) {
                                String headPic = searchUserOrTeamData.data.getHeadImage();
                                long uid;
                                String nickName = searchUserOrTeamData.data.name;
                                String personOrTeamId;
                                String phoneOrAdminName;
                                String mailOrTeamSize;
                                int type;
                                SearchUserOrTeamData.DataBean dataBean = searchUserOrTeamData.data;
                                // Type 1 is read as a user (uid, person id, phone, mail). Any
                                // other type is read as a team (cid, team id, admin name, member
                                // count) and passed on as type 0. The same extras carry either
                                // set.
                                if (dataBean.type == 1) {
                                    type = 1;
                                    uid = dataBean.uid;
                                    personOrTeamId = dataBean.personId;
                                    phoneOrAdminName = dataBean.phone;
                                    mailOrTeamSize = dataBean.mail;
                                } else {
                                    type = 0;
                                    uid = dataBean.cid;
                                    personOrTeamId = dataBean.teamId;
                                    phoneOrAdminName = dataBean.adminName;
                                    mailOrTeamSize = dataBean.currentMemberNum;
                                }

                                // The four text fields shown on the card get a placeholder when
                                // empty; the head image, uid and join/contact flags are passed as
                                // they are.
                                if (StringUtils.isEmpty(nickName)) {
                                    nickName = "未知";
                                }
                                if (StringUtils.isEmpty(personOrTeamId)) {
                                    personOrTeamId = "未知";
                                }
                                if (StringUtils.isEmpty(phoneOrAdminName)) {
                                    phoneOrAdminName = "未知";
                                }
                                if (StringUtils.isEmpty(mailOrTeamSize)) {
                                    mailOrTeamSize = "未知";
                                }
                                Intent intent = new Intent(mContext, ContactOrTeamInvitationCard.class);
                                intent.putExtra("type", type);
                                intent.putExtra("uid", uid);
                                intent.putExtra("headPath", headPic);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("personOrTeamId", personOrTeamId);
                                intent.putExtra("phoneOrAdminName", phoneOrAdminName);
                                intent.putExtra("mailOrTeamSize", mailOrTeamSize);
                                intent.putExtra("isJoin", searchUserOrTeamData.data.isJoin);
                                intent.putExtra("isContact", searchUserOrTeamData.data.isContact);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, searchUserOrTeamData.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchUserOrTeamData> call, Throwable t) {
                        // A transport failure only dismisses the dialog; no message is shown.
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_member);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(mContext);
        showPersonId();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown, since a lookup may still have it showing.
        loadingDialog.dismiss();
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.Iv_Member_addContacts, R.id.rl_person_id, R.id.rl_phone_address, R.id.rl_enter_phone, R.id.rl_scan})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The search row and the by-phone row finish this screen after starting the next one;
            // the other rows leave it on the back stack.
            case R.id.Iv_Member_addContacts:
                intent = new Intent(mContext, SearchAddActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_person_id:
                intent = new Intent(mContext, MyPersonId.class);
                startActivity(intent);
                break;
            case R.id.rl_phone_address:
                intent = new Intent(mContext, AddExtraContactActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_enter_phone:
                intent = new Intent(mContext, AddContactByPhone.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_scan:
                // The scanner is started for a result with the ZXing request code that
                // onActivityResult matches. ScanActivity is the capture screen and receives type 1
                // as an extra.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setBeepEnabled(true);
                integrator.addExtra("type", 1);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.initiateScan();
                break;
        }
    }
}
