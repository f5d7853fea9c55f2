/*
 * A fragment that shows a paged list of approval templates fetched through ApprovalApi: pull-down
 * refresh replaces the list with page 1, and pull-up load-more appends the next page. Both paths
 * share templetList, currentPage and the refresh layout, and both end in updateLoadingState, which
 * decides whether the add panel, the loading-more label and the no-more-data state are shown.
 * Tapping an item or the add panel opens EditApprovalTempletActivity with request code 0 unless no
 * user is logged in, and an OK result from it triggers refreshData. Views are bound in
 * onCreateView and initViews runs in onActivityCreated, so listeners are wired only after binding.
 */
package com.nj.wellsign.ui.fragment.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.ApprovalTempletAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.ApprovalTempletListData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.approval.EditApprovalTempletActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's item click listener in initViews, so taps on rows arrive in
 * onItemClick.
 */
public class ApprovalTempletFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.pull_down_refresh)
    RefreshLayout pullDownRefresh;
    /**
     * Holds the binding made in onCreateView; it is set to null after unbinding because a second
     * unbind call on the binding throws.
     */
    Unbinder unbinder;
    @BindView(R.id.topLine)
    View topLine;
    @BindView(R.id.rv_normal)
    RecyclerView rvNormal;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.loading_more)
    TextView loadingMore;
    /**
     * Created in initViews over templetList; it is null until onActivityCreated has run.
     */
    private ApprovalTempletAdapter adapter;
    /**
     * The 1-based page last requested. A successful refresh resets it to 1. Load-more raises it
     * before the request and lowers it again on every failure path, so a retry asks for the same
     * page.
     */
    private int currentPage;
    /**
     * Load-more appends to this list in place, while a successful refresh replaces the reference
     * with the response's list and passes it to the adapter through setNewData; onItemClick
     * indexes this field by adapter position.
     */
    private List<ApprovalTempletListData.DataBean.TemplateListBean> templetList = new ArrayList<>();
    /**
     * Built in initViews as a dialog that neither the back key nor an outside touch can dismiss.
     */
    private ConfirmDialog loadingDialog;

    private void incrementPage() {
        currentPage++;
    }

    /**
     * Finishes the running refresh or load-more and sets panel visibility from the list size and
     * the server's page count. On a SmartRefresh finish call, the third argument marks that no
     * more data remains, so further pull-ups stop requesting pages.
     */
    private void updateLoadingState(int totalPages, boolean isLoadMore) {
        // An empty list shows the add panel, hides the loading label and closes paging in either
        // mode.
        if (templetList.size() <= 0) {
            loadingMore.setVisibility(View.GONE);
            rlAdd.setVisibility(View.VISIBLE);
            if (isLoadMore) {
                pullDownRefresh.finishLoadMore(0, true, true);
            } else {
                pullDownRefresh.finishRefresh(750, true, true);
            }
        } else {
            rlAdd.setVisibility(View.GONE);
        }

        if (templetList.size() > 0) {
            if (isLoadMore) {
                // For example, on page 2 of 3 more pages remain, so load-more finishes normally;
                // on page 3 of 3 the label is hidden and no-more-data is set.
                if (currentPage < totalPages) {
                    pullDownRefresh.finishLoadMore(0, true, false);
                } else {
                    loadingMore.setVisibility(View.GONE);
                    pullDownRefresh.finishLoadMore(0, true, true);
                }

            } else {
                // After a refresh, currentPage is 1. With 8 items and a total of 1 page, the
                // layout fills the parent and paging closes. With 10 items and 2 pages, the else
                // branch wraps the content, shows the label and leaves load-more open.
                if (templetList.size() <= 10 && currentPage == totalPages) {
                    loadingMore.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Log.e("test", "handleItemCount: 修改参数s");
                    pullDownRefresh.getLayout().setLayoutParams(params);

                    pullDownRefresh.finishRefresh(750, true, true);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    Log.e("test", "handleItemCount: 修改参数s");
                    pullDownRefresh.getLayout().setLayoutParams(params);
                    loadingMore.setVisibility(View.VISIBLE);
                    pullDownRefresh.finishRefresh(750, true, false);
                }

            }
        }
    }

    /**
     * Must run after ButterKnife binding, because it dereferences the bound views and the host
     * activity.
     */
    private void initViews() {
        pullDownRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                              @Override
                              public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                                  Log.e("test", "onRefresh: 上拉刷新了");
                                  loadMoreData();
                              }

                              @Override
                              public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                  Log.e("test", "onRefresh: 下拉刷新了");
                                  refreshData();
                              }
                          }
        );
        topLine.setVisibility(View.VISIBLE);
        // The adapter is given the current templetList.
        adapter = new ApprovalTempletAdapter(R.layout.item_more_approval_templet_empty, templetList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvNormal.setAdapter(adapter);
        rvNormal.setLayoutManager(layoutManager);
        loadingDialog = new ConfirmDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The add panel opens the editor with default title, colour, icon and type 1 and no
        // templetId; request code 0 matches the check in onActivityResult.
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a logged-in user, CheckUserUtils.checkUser is called and no editor is
                // opened.
                if (AppContext.userInfo == null) {
                    CheckUserUtils.checkUser(0, activity);
                    return;
                }
                Intent intent = new Intent(activity, EditApprovalTempletActivity.class);
                intent.putExtra("titleBar", "");
                intent.putExtra("color", "#4A90E2");
                intent.putExtra("icon", "https://pub.app.example/wxopen/img/shenpiwhite/shenpi-107@3x.png");
                intent.putExtra("iconId", 1);
                intent.putExtra("colorId", 1);
                intent.putExtra("isShare", false);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * 上拉刷新调用
     */
    private void loadMoreData() {
        // Ends any refresh still running, so the two gestures do not run their finish states at
        // the same time.
        pullDownRefresh.finishRefresh();
        // The page is raised before the request so the call asks for the next page; every failure
        // branch below lowers it again.
        incrementPage();
        Log.e("test", "loadMoreData: currentLoadMorePage:" + currentPage);
        ApprovalApi.getApprovalTemplateList(currentPage, new Callback<ApprovalTempletListData>() {
            @Override
            public void onResponse(Call<ApprovalTempletListData> call, Response<ApprovalTempletListData> response) {
                // A null view field means the view has been unbound, so only the page counter is
                // restored.
                if (pullDownRefresh == null) {
                    decrementPage();
                    return;
                }
                ApprovalTempletListData listData = response.body();
                Log.e("test", "onResponse: listData:" + listData);
                // Retrofit gives a null body for unsuccessful HTTP responses; load-more is then
                // finished as failed, with the page rolled back.
                if (listData == null) {
                    Log.e("test", "onResponse: listData==null");
                    decrementPage();
                    pullDownRefresh.finishLoadMore(false);
                    return;
                }
                // Only succeed == 1 counts as success; the new items are appended after the
                // existing ones and the total page size then drives the finish state.
                if (listData.succeed == 1) {
                    templetList.addAll(listData.data.template_list);
                    adapter.notifyDataSetChanged();
                    updateLoadingState(listData.data.total_page_size, true);
                } else {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    decrementPage();
                    pullDownRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(Call<ApprovalTempletListData> call, Throwable t) {
                // Same rollback as in onResponse when the view is gone.
                if (pullDownRefresh == null) {
                    decrementPage();
                    return;
                }
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                decrementPage();
                pullDownRefresh.finishLoadMore(false);


            }
        });

    }

    private void decrementPage() {
        currentPage--;
    }


    /**
     * 下拉刷新
     */
    public void refreshData() {
        // Clears a previous no-more-data state so pull-up works again after the list is reloaded.
        pullDownRefresh.resetNoMoreData();
        // Refresh always asks for page 1. Load-more progress is dropped only when it succeeds.
        ApprovalApi.getApprovalTemplateList(1, new Callback<ApprovalTempletListData>() {
            @Override
            public void onResponse(Call<ApprovalTempletListData> call, Response<ApprovalTempletListData> response) {
                // Callbacks can arrive after the view is destroyed, when unbinding has nulled
                // pullDownRefresh.
                if (pullDownRefresh == null) {
                    return;
                }
                ApprovalTempletListData listData = response.body();
                Log.e("test", "listdata==null:" + (listData == null));
                Log.e("test", "onResponse: listData.succeed:" + (listData != null ? String.valueOf(listData.succeed) : "null"));
                if (listData == null) {
                    pullDownRefresh.finishRefresh(false);
                    return;
                }
                if (listData.succeed == 1) {
                    // The page counter resets only here, so a failed refresh keeps the current
                    // list and its paging position.
                    currentPage = 1;
                    templetList = listData.data.template_list;
                    adapter.setNewData(templetList);
                    Log.e("test", "templateList:" + templetList.size() + "   " + "listData.data.total_page_size:" + listData.data.total_page_size);
                    updateLoadingState(listData.data.total_page_size, false);
                } else {
                    pullDownRefresh.finishRefresh(false);
                }
            }

            @Override
            public void onFailure(Call<ApprovalTempletListData> call, Throwable t) {
                if (pullDownRefresh == null) {
                    return;
                }
                pullDownRefresh.finishRefresh(false);
            }
        });
    }


    /**
     * Views are bound by this point, so initViews can configure them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editor launches use request code 0, and only RESULT_OK reloads the list from page
        // 1.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
               refreshData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is bound at once so the annotated fields
        // are set before onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_approval_templet, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bindings may already have been cleared in onDestroyView
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding here nulls the view fields, which the network callbacks check before touching
        // views.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Opens the editor for an existing template, passing its id, name, colour, icon ids and
     * team-share flag. position indexes templetList, which is the list most recently handed to the
     * adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppContext.userInfo == null) {
            CheckUserUtils.checkUser(0, activity);
            return;
        }
        Intent intent = new Intent(activity, EditApprovalTempletActivity.class);
        intent.putExtra("titleBar", templetList.get(position).getName());
        intent.putExtra("color", templetList.get(position).getFlowColor());
        intent.putExtra("icon", templetList.get(position).getFlowIcon());
        intent.putExtra("templetId", templetList.get(position).getId());
        intent.putExtra("iconId", templetList.get(position).getFlowIconId());
        intent.putExtra("colorId", templetList.get(position).getFlowColorId());
        intent.putExtra("isShare", templetList.get(position).teamShare);
        startActivityForResult(intent, 0);

    }
}
