/*
 * Searches for users and teams by a typed keyword, then lets the user add a found person as a
 * contact or join a found team. Pressing the keyboard's search action runs performSearch, which
 * checks the query, shows loadingDialog and calls ApprovalApi.search. A successful reply replaces
 * the contents of results, the list the adapter shows. Tapping a row's add button goes to
 * onItemChildClick, which sends the add request. On success it marks the row, raises a changed
 * flag in AppContext and, after a short pause, closes the screen with RESULT_OK. resultChanged
 * records that an add worked, so leaving through Cancel also reports RESULT_OK.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.SearchAddResultAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SearchResultData;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.fragment.ContactAndTeamContainerFragment;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAddActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvReshlt)
    RecyclerView rvReshlt;
    Unbinder unbinder;
    /**
     * The list given to the adapter by reference. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<SearchResultData.UsersAndTeamsData> results = new ArrayList<>();
    private SearchAddResultAdapter resultAdapter;
    private LoadingDialog loadingDialog;
    private View emptyView;
    /**
     * Set when any add request succeeds. The Cancel handler reads it to decide whether the caller
     * gets RESULT_OK.
     */
    private boolean resultChanged = false;

    private void setupViews() {
        // Inflated without a parent. The adapter shows it whenever results is empty, both before
        // the first search and after a failed one.
        emptyView = View.inflate(activity, R.layout.layout_empty_view_rect, null);
        resultAdapter = new SearchAddResultAdapter(R.layout.layout_item_search_result,
                results);

        // 设置item中子view的点击监听
        resultAdapter.setOnItemChildClickListener(this);

        // 设置空view
        resultAdapter.setEmptyView(emptyView);

        // recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReshlt.setAdapter(resultAdapter);
        rvReshlt.setLayoutManager(manager);

        // edittext监听键盘搜索回车监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH starts a search. Returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });
    }

    /**
     * Checks the trimmed query, then replaces results with the server's matches. An empty query,
     * or one containing emoji, shows a toast and sends no request.
     */
    private void performSearch() {
        // 搜索关键字
        String content = etSearch.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入手机号/好签号/邮箱查询", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.containsEmoji(content)) {
            Toast.makeText(activity, "不能包含表情符号哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度窗
        loadingDialog.show();

        // 收起键盘
        KeyboardUtils.hideSoftInput(this);

        ApprovalApi.search(content, new Callback<SearchResultData>() {
            @Override
            public void onFailure(Call<SearchResultData> call, Throwable t) {
                // The dialog shown before the call is dismissed in both callbacks, so it never
                // stays up after a reply or a failure.
                loadingDialog.dismiss();
                Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SearchResultData> call,
                                   Response<SearchResultData> response) {
                loadingDialog.dismiss();
                // Retrofit gives a null body for an unsuccessful HTTP status. This is handled like
                // a network failure, and the earlier results stay on screen.
                SearchResultData body = response.body();
                if (body == null) {
                    Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 检查用户状态
                CheckUserUtils.checkUser(body.succeed, SearchAddActivity.this.activity);

                // succeed == 1 means the search worked. Any other code empties the list, so the
                // empty view appears, and shows the server's msg.
                if (body.succeed == 1) {
                    results.clear();
                    results.addAll(body.data);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    Toast.makeText(activity, body.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置弹出键盘时页面的行为
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 设置布局并绑定
        setContentView(R.layout.layout_activity_added);
        // setContentView must come first, because binding looks the annotated views up in the
        // content that has just been set.
        unbinder = ButterKnife.bind(this);

        // Created before setupViews, so it exists before any search or add can show it.
        loadingDialog = new LoadingDialog(activity);

        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. A second unbind call would throw, so this must stay the
        // only one.
        unbinder.unbind();
    }

    /**
     * 搜索结果中的按钮点击事件
     */
    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        // Only the add button is handled. position indexes results, the same list the adapter
        // draws from.
        if (view.getId() == R.id.btn_add_contacts) {
            final SearchResultData.UsersAndTeamsData usersAndTeamsData = results.get(position);

            // A row that is already a contact goes no further. If its uid, turned into a String,
            // equals the signed-in user's uid, the method returns silently; for anyone else a
            // toast is shown.
            if (usersAndTeamsData.isContact) {
                // 此人是自己则return
                if (AppContext.userInfo.getUid().equals(usersAndTeamsData.uid + "")) {
                    return;
                }

                Toast.makeText(activity, "你已添加此联系人", Toast.LENGTH_SHORT).show();
                return;
            }

            // For a team the user already belongs to, only a toast is shown.
            if (usersAndTeamsData.isJoin) {
                Toast.makeText(activity, "你已在此团队中", Toast.LENGTH_SHORT).show();
                return;
            }

            // 显示加载动画
            loadingDialog.show();

            // Created here but started only by a successful add callback, so after a failure the
            // screen stays open. It sleeps 500 ms, then sets RESULT_OK and finishes; an interrupt
            // during the sleep skips both.
            final Thread thread = new Thread() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent(activity, ContactAndTeamContainerFragment.class);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            // 加联系人或团队
            // type = 0，为添加团队，否则为添加联系人
            if (usersAndTeamsData.type == 0) {
                // Joining a team means adding a one-item list, holding just the signed-in user's
                // uid parsed to a long, to the team given by cid.
                TeamMemberListData.DataBean.MemberInfoBean bean = new TeamMemberListData.DataBean.MemberInfoBean();
                // 注意：这里只加自己
                bean.uid = Long.parseLong(AppContext.userInfo.getUid());
                List<TeamMemberListData.DataBean.MemberInfoBean> list = new ArrayList<>();
                list.add(bean);
                ApprovalApi.addTeamMembers(usersAndTeamsData.cid, list,
                        new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        loadingDialog.dismiss();
                        TokenData body = response.body();
                        if (body == null) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // On success the row object itself is flagged, so the adapter redraws its
                        // button in the joined state. teamListChanged is raised in the shared
                        // AppContext before the closing thread starts.
                        if (body.succeed == 1) {
                            resultChanged = true;
                            // 改变状态并刷新
                            usersAndTeamsData.isJoin = true;
                            adapter.notifyDataSetChanged();
                            AppContext.teamListChanged = true;
                            thread.start();
                        } else {
                            Toast.makeText(activity, body.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
               // Any type other than 0 is treated as a person and added as a contact by uid. The
               // callback follows the team branch but sets isContact and
               // AppContext.contactListChanged.
               ApprovalApi.addContact(usersAndTeamsData.uid,
                        new Callback<TokenData>() {
                            @Override
                            public void onFailure(Call<TokenData> call, Throwable t) {
                                loadingDialog.dismiss();
                                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                loadingDialog.dismiss();
                                TokenData body = response.body();
                                if (body == null) {
                                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (body.succeed == 1) {
                                    resultChanged = true;
                                    // 改变状态并刷新
                                    usersAndTeamsData.isContact = true;
                                    adapter.notifyDataSetChanged();
                                    AppContext.contactListChanged = true;
                                    thread.start();
                                } else {
                                    Toast.makeText(activity, body.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

        }
    }

    @OnClick({R.id.tvCancel})
    public void onViewClicked(View view) {
        // Only tvCancel is wired to this handler. If no add succeeded, no result is set and the
        // caller gets the default RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.tvCancel:
                if (resultChanged) {
                    Intent intent = new Intent(activity, ContactAndTeamContainerFragment.class);
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
        }
    }
}
