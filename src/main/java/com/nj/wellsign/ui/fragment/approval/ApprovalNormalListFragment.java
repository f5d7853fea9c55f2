/*
 * Shows one paged list of approval items, with the server list picked by the "type" argument: 1
 * calls getToBeSignedList, 2 calls getSignedList and 3 calls getInitiatedList. Pull-to-refresh
 * fetches page 1 and replaces the rows in approvalList. Load-more advances page, appends the next
 * page, and undoes the page step on any failure. The adapter wraps that same list instance, so
 * each change followed by notifyDataSetChanged updates the screen. Tapping a row fetches its
 * detail first, then either opens the detail screen for a result, which refreshes the list on
 * RESULT_OK, or shows the server's message. Views are bound in onCreateView, so initViews runs
 * later, from onActivityCreated.
 */
package com.nj.wellsign.ui.fragment.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.NormalApprovalAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.model.event.WorkflowMessageBean;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.model.network.ApprovalNormalListData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.approval.ApprovalDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalNormalListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_normal)
    RecyclerView rvNormal;
    @BindView(R.id.tv_no_item)
    TextView tvNoItem;
    /**
     * Reassigned on every onCreateView and released in onDestroy; releasing it sets the three
     * bound view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.pull_down_refresh)
    RefreshLayout pullDownRefresh;
    private NormalApprovalAdapter adapter;
    /**
     * Holds 0 until onCreateView reads the arguments. Only 1, 2 and 3 match a case in refreshList
     * and loadMore, so any other value sends no request.
     */
    private int type;
    /**
     * Never reassigned, because the adapter holds this same instance. Load-more appends to it, and
     * only a successful refresh clears it.
     */
    private List<ApprovalNormalListData.DataBean.ApprovalListBean> approvalList = new ArrayList<>();
    /**
     * The 1-based number of the last page appended. For example, after a refresh page is 1 and
     * load-more asks for 2; if that request fails, page goes back to 1, so the next attempt asks
     * for 2 again.
     */
    private int page = 1;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private MessageDialog3 dialog;

    private void incrementPage() {
        this.page++;
    }

    private void decrementPage() {
        this.page--;
    }

    // Tells the to-be-signed tab whether to hide its dot
    private void sendDotStateBroadcast(int listSize) {
        Intent intent = new Intent("com.nj.wellsign.toBeSigned.dot.state.LOCAL_BROADCAST");
        // True only when the first page that came back is empty. It is called only from a
        // successful type 1 refresh, with the size of that page, not the size of the whole list.
        intent.putExtra("hide", listSize == 0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Compares the rows held so far with the server's total_size to decide whether paging has
     * ended. For example, with total_size 25 and 10 rows per page, the first two loads give 10 and
     * 20 (fewer than 25, so more remain), and the third gives 25, which marks no more data. Using
     * >= also ends paging when the server's total is below the row count. A refresh finishes after
     * a 750 ms delay and load-more finishes at once; refreshList's resetNoMoreData clears the
     * no-more-data mark again.
     */
    private void finishLoading(int totalSize, boolean isLoadMore) {
        if (approvalList.size() < 1) {
            this.tvNoItem.setVisibility(View.VISIBLE);
        } else {
            this.tvNoItem.setVisibility(View.GONE);
        }

        // The last argument marks whether everything has been loaded
        if (approvalList.size() >= totalSize) {
            if (isLoadMore) {
                pullDownRefresh.finishLoadMore(0, true, true);
            } else {
                pullDownRefresh.finishRefresh(750, true, true);
            }
        } else {
            if (isLoadMore) {
                pullDownRefresh.finishLoadMore(0, true, false);
            } else {
                pullDownRefresh.finishRefresh(750, true, false);
            }
        }
    }

    /**
     * Needs the ButterKnife fields already bound. The adapter gets approvalList itself, not a copy
     * of it.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // For the three known types, the refresh layout's view is stretched to fill its parent in
        // both directions.
        if (type == 1 || type == 2 || type == 3) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            Log.e("ApprovalNormalListFragm", "initViews: " + pullDownRefresh.getLayout());
            pullDownRefresh.getLayout().setLayoutParams(layoutParams);
        }
        adapter = new NormalApprovalAdapter(R.layout.item_approval_list, type, approvalList);
        adapter.setOnItemClickListener(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNormal.setAdapter(adapter);
        rvNormal.setLayoutManager(linearLayoutManager);

        // The pull gesture and the load-more gesture are routed to refreshList and loadMore.
        pullDownRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });

        pullDownRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Incremented before the request so the call asks for the next page. Every failure path
        // below calls decrementPage to undo this.
        incrementPage();
        switch (type) {
            case 1:
                ApprovalApi.getToBeSignedList(page, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        // The bound views become null once unbind runs, so a response that arrives
                        // after that returns without touching them.
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        // Retrofit gives a null body when the response is unsuccessful or empty;
                        // this is treated like a failed load.
                        if (body == null) {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                            return;
                        }
                        // Called for every non-null body, whether or not it succeeded, before the
                        // branch on the status code.
                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            // The new page goes after the existing rows; the adapter sees it
                            // through the shared list.
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, true);
                        } else {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishLoadMore(false);
                        decrementPage();
                    }
                });
                break;
            case 2:
                // Same flow as case 1, but against the signed-list call.
                ApprovalApi.getSignedList(page, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        if (body == null) {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                            return;
                        }
                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, true);
                        } else {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishLoadMore(false);
                        decrementPage();
                    }
                });
                break;
            case 3:
                // Same flow as case 1, but against the initiated-list call.
                ApprovalApi.getInitiatedList(page, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        if (body == null) {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                            return;
                        }
                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, true);
                        } else {
                            pullDownRefresh.finishLoadMore(false);
                            decrementPage();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishLoadMore(false);
                        decrementPage();
                    }
                });
                break;
        }
    }

    /**
     * The bundle should carry an int under "type". If the key is missing, type becomes 1. If the
     * bundle is null, type stays 0 and no list is ever requested.
     */
    public static ApprovalNormalListFragment newInstance(Bundle bundle) {
        ApprovalNormalListFragment fragment = new ApprovalNormalListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always requests page 1 and does not depend on the current page. It is called by the pull
     * gesture and by onActivityResult. No-more-data is reset before the request, so load-more
     * works again even after the end was reached earlier.
     */
    public void refreshList() {
        pullDownRefresh.resetNoMoreData();
        switch (type) {
            case 2:
                ApprovalApi.getSignedList(1, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        if (body == null) {
                            // On a null body or a failure the refresh spinner stops and both
                            // approvalList and page stay as they were.
                            pullDownRefresh.finishRefresh(false);
                            return;
                        }

                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            // The list and paging are reset only on success, so a failed refresh
                            // keeps the rows already on screen and load-more continues after them.
                            approvalList.clear();
                            page = 1;
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, false);
                        } else {
                            pullDownRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishRefresh(false);
                    }
                });
                break;
            case 1:
                ApprovalApi.getToBeSignedList(1, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        if (body == null) {
                            pullDownRefresh.finishRefresh(false);
                            return;
                        }

                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            approvalList.clear();
                            page = 1;
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, false);
                            // Only the type 1 list reports its dot state, and only after a
                            // successful refresh.
                            sendDotStateBroadcast(body.data.dataList.size());
                        } else {
                            pullDownRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishRefresh(false);
                    }
                });
                break;
            case 3:
                ApprovalApi.getInitiatedList(1, new Callback<ApprovalNormalListData>() {
                    @Override
                    public void onResponse(@NonNull Call<ApprovalNormalListData> call, @NonNull Response<ApprovalNormalListData> response) {
                        if (pullDownRefresh == null) return;
                        ApprovalNormalListData body = response.body();
                        if (body == null) {
                            pullDownRefresh.finishRefresh(false);
                            return;
                        }

                        CheckUserUtils.checkUser(body.succeed, activity);
                        if (body.succeed == 1) {
                            approvalList.clear();
                            page = 1;
                            approvalList.addAll(body.data.dataList);
                            adapter.notifyDataSetChanged();
                            finishLoading(body.data.total_size, false);
                        } else {
                            pullDownRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApprovalNormalListData> call, @NonNull Throwable t) {
                        if (pullDownRefresh == null) return;
                        pullDownRefresh.finishRefresh(false);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView in the fragment lifecycle, so the bound views already exist
        // here.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; any RESULT_OK from an activity this fragment started
        // reloads the first page.
        if (resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_approval_normal_list, null);
        unbinder = ButterKnife.bind(this, v);
        // onCreateView can run again on the same instance while registration lasts until
        // onDestroy, and EventBus throws on a second register, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return v;
        }
        // Defaults to 1 when the bundle lacks the key.
        type = arguments.getInt("type", 1);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null, which the network callbacks test before using them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onEvent(WorkflowMessageBean bean) {
    }

    /**
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
     * passes.
     */
    long lastClickTime = 0;
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Ignore clicks that come within 2250 ms of the last handled one
        if (System.currentTimeMillis() >= (lastClickTime + 2250)) {
            // Only accepted taps set the timestamp, so dropped taps do not extend the window. For
            // example, after a tap accepted at 10000 ms, a tap at 12000 is ignored and one at
            // 12250 is handled.
            lastClickTime = System.currentTimeMillis();
            // The tapped row is captured when the tap happens and used again when the response arrives.
            final ApprovalNormalListData.DataBean.ApprovalListBean item = approvalList.get(position);
            ApprovalApi.getApprovalDetail(item.id, new Callback<ApprovalDetailData>() {
                @Override
                public void onResponse(Call<ApprovalDetailData> call, Response<ApprovalDetailData> response) {
                    ApprovalDetailData body = response.body();
                    if (body == null) {
                        // Shows the same message as onFailure, so a null body and a network
                        // failure look the same to the user.
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckUserUtils.checkUser(body.succeed, activity);
                    // Status 1 opens the detail screen, 12 shows a dialog with the server message,
                    // and any other code shows that message as a toast.
                    switch (body.succeed) {
                        case 1:
                            Intent intent = new Intent(activity, ApprovalDetailActivity.class);
                            intent.putExtra("workflowId", item.id);
                            intent.putExtra("titleBar", item.title);
                            intent.putExtra("type", type);
                            // The list type is the request code; onActivityResult then refreshes
                            // on RESULT_OK whatever the code.
                            startActivityForResult(intent, type);
                            break;
                        case 12:
                            dialog = new MessageDialog3(activity, body.msg, "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Any registered WorkflowMessageBean subscriber receives this,
                                    // this fragment included, whose onEvent ignores it.
                                    EventBus.getDefault().post(new WorkflowMessageBean());
                                }
                            });
                            dialog.show();
                            break;
                        default:
                            Toast.makeText(activity, body.msg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ApprovalDetailData> call, Throwable t) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
