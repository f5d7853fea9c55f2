/*
 * Lets the user pick one approval template from a paged server list and then opens
 * AddNewApprovalActivity for it. onCreate binds the views and calls initViews. initViews connects
 * pull-to-refresh to refresh and load-more to loadMore, then starts the first refresh. Both
 * requests go through ApprovalApi and fill templateList, which the adapter shows. page tracks the
 * last page requested, and updateLoadState sizes the list and tells the refresh layout whether
 * more pages remain. Each tap in onItemClick unmarks the previously tapped item before marking
 * another, and whatever result comes back from the opened screen closes this one with RESULT_OK.
 */
package com.nj.wellsign.ui.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.ChooseApprovalTempletAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.ApprovalTempletListData;
import com.nj.wellsign.ui.fragment.approval.ApprovalDraftFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择审批模板
 */
public class ChooseApprovalTempletActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rvTemplet)
    RecyclerView rvTemplet;
    @BindView(R.id.pullDownRefresh)
    RefreshLayout pullDownRefresh;
    /**
     * Shows templateList; refresh hands it a new list through setNewData, while loadMore appends
     * in place and calls notifyDataSetChanged.
     */
    private ChooseApprovalTempletAdapter adapter;
    @BindView(R.id.tvNoItem)
    TextView tvNoItem;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    /**
     * This stays -1 until the first tap after each refresh. Afterwards it keeps the last tapped position even when
     * that item is deselected, so hasSelection, not this value, says whether anything is chosen.
     */
    private int selectedPosition = -1;
    /**
     * 1-based number of the last page requested. loadMore advances it before its request and rolls
     * it back when the request fails, so the next load-more asks for the same page again.
     */
    private int page=1;
    @BindView(R.id.loadingMore)
    TextView loadingMore;

    /**
     * Mirrors the isSelected flag of the last tapped item; the publish button ignores clicks while
     * this is false.
     */
    private boolean hasSelection=false;
    Unbinder unbinder;
    /**
     * refresh swaps this reference for the server's list instead of copying into it, so any code
     * holding the old list keeps a stale one.
     */
    private List<ApprovalTempletListData.DataBean.TemplateListBean> templateList=new ArrayList<>();

    private void nextPage() {
        page++;
    }

    /**
     * Runs only after a successful fetch, with the server's total page count. Example with
     * total_page_size 3: refresh leaves page at 1, so the footer shows and loading stays enabled;
     * load-more to page 2 still has 2 < 3; at page 3 the footer is hidden and the layout is told
     * no data remains.
     */
    private void updateLoadState(int totalPage, boolean isLoadMore) {
        // An empty list shows the placeholder text; only the refresh path finishes the layout in
        // this case.
        if (templateList.size()<=0) {
            loadingMore.setVisibility(View.GONE);
            tvNoItem.setVisibility(View.VISIBLE);
            if (!isLoadMore) pullDownRefresh.finishRefresh(750, true, true);
        } else {
            tvNoItem.setVisibility(View.GONE);
        }

        if (templateList.size() > 0) {
            if (isLoadMore) {
                // The last argument to finishLoadMore and finishRefresh flags that no more data
                // remains, which blocks further load-more pulls until resetNoMoreData is called in
                // refresh.
                if (page < totalPage) {
                    pullDownRefresh.finishLoadMore(0, true, false);
                } else {
                    loadingMore.setVisibility(View.INVISIBLE);
                    // The footer stays in the layout but shrinks to a one-pixel invisible strip.
                    loadingMore.setHeight(1);
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    Log.e("test", "handleItemCount: 修改参啊实打实的数");
                    rvTemplet.setLayoutParams(lp);
                    pullDownRefresh.finishLoadMore(0, true, true);
                }
            } else {
                // A first result that is the only page and holds at most ten items stretches the
                // list to full height with no footer. A larger or multi-page first result gets
                // wrap-content height and a visible footer.
                if (templateList.size() <= 10 && page == totalPage) {
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                    Log.e("test", "handleItemCount: 修改参数");
                    rvTemplet.setLayoutParams(lp);
                    loadingMore.setVisibility(View.GONE);
                    pullDownRefresh.finishRefresh(750, true, true);
                } else {
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    Log.e("test", "handleItemCount: 修改参数");
                    rvTemplet.setLayoutParams(lp);
                    loadingMore.setVisibility(View.VISIBLE);
                    pullDownRefresh.finishRefresh(750, true, false);
                }

            }

        }
    }

    /**
     * Must run after binding, because it uses the bound views. The adapter is given the same
     * templateList instance this class fills.
     */
    private void initViews() {
        pullDownRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        pullDownRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        adapter = new ChooseApprovalTempletAdapter(R.layout.item_choose_templet, templateList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTemplet.setAdapter(adapter);
        rvTemplet.setLayoutManager(manager);
        // Loads page 1 as soon as the views are ready.
        initData();
    }

    private void loadMore() {
        // Advance first so the request asks for the next page; each failure branch below undoes
        // this.
        nextPage();
        ApprovalApi.getApprovalTemplateList(page, new Callback<ApprovalTempletListData>() {
            @Override
            public void onResponse(Call<ApprovalTempletListData> call, Response<ApprovalTempletListData> response) {
                ApprovalTempletListData data = response.body();
                // A response without a body counts as a failure: page goes back, the load-more
                // spinner stops as failed, and the placeholder shows only if nothing was loaded
                // before.
                if (data == null) {
                    rollbackPage();
                    pullDownRefresh.finishLoadMore(false);
                    // 审批模板列表为空，提示
                    if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                    else tvNoItem.setVisibility(View.GONE);
                    return;
                }

                // A succeed value other than 1 takes the error path with a toast.
                if (data.succeed==1) {
                    Log.e("test", "onResponse: "+data.data.template_list.size() );
                    // New items go after the existing ones, so selectedPosition still points at
                    // the same item.
                    templateList.addAll(data.data.template_list);
                    Log.e("test", "onResponse: "+templateList.size() );
                    adapter.notifyDataSetChanged();
                    updateLoadState(data.data.total_page_size, true);
                } else {
                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    rollbackPage();
                    pullDownRefresh.finishLoadMore(false);
                    // 审批模板列表为空，提示
                    if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                    else tvNoItem.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApprovalTempletListData> call, Throwable t) {
                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                rollbackPage();
                pullDownRefresh.finishLoadMore(false);
                // 审批模板列表为空，提示
                if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                else tvNoItem.setVisibility(View.GONE);

            }
        });
    }
    private void rollbackPage() {
        page--;
    }
    private void resetPage() {
        page = 1;
    }
    private void initData(){
        refresh();
    }

    /**
     * Always asks for page 1 and re-enables load-more before the request. On success the old
     * selection is discarded and the publish text is dimmed; on any failure the current list stays
     * as it was.
     */
    public void refresh() {
        resetPage();
        pullDownRefresh.resetNoMoreData();
        ApprovalApi.getApprovalTemplateList(1, new Callback<ApprovalTempletListData>() {
            @Override
            public void onResponse(Call<ApprovalTempletListData> call, Response<ApprovalTempletListData> response) {
                ApprovalTempletListData data = response.body();
                if (data == null) {
                    pullDownRefresh.finishRefresh(false);
                    // 审批模板列表为空，提示
                    if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                    else tvNoItem.setVisibility(View.GONE);
                    return;
                }
                if (data.succeed==1) {
                    // The list is replaced rather than merged, so positions from the old list no
                    // longer apply; this is why the selection is reset next.
                    templateList.clear();
                    templateList = data.data.template_list;
                    selectedPosition = -1;
                    hasSelection = false;
                    tvPublish.setTextColor(Color.parseColor("#80ffffff"));
                    Log.e("test", "onResponse: "+templateList.size() );
                    adapter.setNewData(templateList);
                    updateLoadState(data.data.total_page_size, false);
                } else {
                    pullDownRefresh.finishRefresh(false);
                    // 审批模板列表为空，提示
                    if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                    else tvNoItem.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApprovalTempletListData> call, Throwable t) {
                pullDownRefresh.finishRefresh(false);
                // 审批模板列表为空，提示
                if (templateList.size() < 1) tvNoItem.setVisibility(View.VISIBLE);
                else tvNoItem.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Ignores both codes: coming back from the screen that publish started reports RESULT_OK to
     * the caller and closes this picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(Activity.RESULT_OK,new Intent(activity, ApprovalDraftFragment.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_templet);
        // Binding has to happen before initViews, which reads the bound fields.
        unbinder = ButterKnife.bind(this);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, so no callback may touch them after this.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: tapping 2 marks item 2; tapping 5 unmarks 2 and marks 5; tapping 5 again
        // unmarks it, so hasSelection is false while selectedPosition stays 5.
        ApprovalTempletListData.DataBean.TemplateListBean tempData = templateList.get(position);
        // 第一次选择选中
        if (selectedPosition == -1) {
            hasSelection = true;
            tempData.isSelected = true;
            adapter.notifyDataSetChanged();
            selectedPosition = position;
            tvPublish.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // This is the previously tapped item, which the other-position branch below unmarks.
            ApprovalTempletListData.DataBean.TemplateListBean temp1 = templateList.get(selectedPosition);
            if (selectedPosition == position) {
                tempData.isSelected = !tempData.isSelected;
            } else {
                temp1.isSelected = false;
                tempData.isSelected = true;
            }
            hasSelection = tempData.isSelected;
            if (hasSelection) {
                tvPublish.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tvPublish.setTextColor(Color.parseColor("#80ffffff"));
            }

            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ivBack, R.id.tvPublish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvPublish:
                // With nothing marked, the publish click does nothing.
                if (!hasSelection) return;
                ApprovalTempletListData.DataBean.TemplateListBean tempData = templateList.get(selectedPosition);
                Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                // Sends the chosen template's name as the title and its id, with type and fromType
                // both 2. onActivityResult does not check request code 1.
                intent.putExtra("type", 2);
                intent.putExtra("titleBar", tempData.getName());
                intent.putExtra("templateId", tempData.getId());
                intent.putExtra("fromType", 2);
                startActivityForResult(intent,1);
                break;
        }
    }
}
