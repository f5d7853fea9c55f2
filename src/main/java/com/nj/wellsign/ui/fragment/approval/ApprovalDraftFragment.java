/*
 * Shows a paged, pull-to-refresh list of saved approval drafts, headed by one entry that holds the
 * approval templates. A refresh asks for page 1 and rebuilds draftList with the template entry at
 * index 0, followed by the converted drafts. Load more asks for the next page and appends drafts
 * only. Both paths close the refresh layout through finishRefresh, which compares the list size
 * with the server's total_page_size to decide whether more can be loaded. Clicks open
 * AddNewApprovalActivity with type 1, 2 or 3, and every activity result starts a new refresh.
 */
package com.nj.wellsign.ui.fragment.approval;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.UnfinishedApprovalAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.ChoiceDialog;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.approval.ChooseApprovalTempletActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.core.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalDraftFragment extends BaseFragment {

    @BindView(R.id.pulldown_refresh)
    RefreshLayout pullDownRefresh;
    @BindView(R.id.rv_unfinished)
    RecyclerView rvUnfinished;
    private UnfinishedApprovalAdapter adapter;
    /**
     * 模板草稿
     */
    private List<ApprovalDraftData.DraftData> draftList = new ArrayList<>();
    /**
     * Last requested page, set to 1 by a successful refresh. Load more raises it before the request
     * and lowers it again on any failure, so the next attempt asks for the same page.
     */
    private int page;
    private ConfirmDialog loadingDialog;
    private ChoiceDialog choiceDialog;
    /**
     * Set in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * 页码 +
     */
    private void increasePage() {
        page++;
    }

    /**
     * 解析相关审批人头像的集合
     *
     * @param listBeans 用户分组
     * @return 只包含前四个头像图片
     */
    private List<List<String>> buildHeadImages(List<List<ApprovalDraftData.DataBean.SavedWorkflowListBean.UserListBean>> listBeans) {
        // Flattens the groups in order into pairs of nickname (an empty string when null or empty)
        // and head image, stopping at four: groups [[a,b,c],[d,e]] give a, b, c, d, and an empty
        // outer list gives an empty result.
        List<List<String>> headImages = new ArrayList<>();
        boolean headFinished = false;
        for (List<ApprovalDraftData.DataBean.SavedWorkflowListBean.UserListBean> list : listBeans) {
            for (ApprovalDraftData.DataBean.SavedWorkflowListBean.UserListBean listBean : list) {
                List<String> images = new ArrayList<>();
                images.add(StringUtils.isEmpty(listBean.nickName) ? "" : listBean.nickName);
                images.add(listBean.getHeadImage());
                headImages.add(images);
                // The flag lets the outer loop stop as well, because break leaves only the inner
                // loop.
                if (headImages.size() == 4) {
                    headFinished = true;
                    break;
                }
            }
            if (headFinished) break;
        }
        return headImages;
    }

    /**
     * finalPage receives total_page_size. When draftList holds more entries than that, true is
     * passed as SmartRefreshLayout's no-more-data argument. For example, a total of 5 with six
     * entries (template plus five drafts) stops further loading, while five entries leaves it on.
     * A refresh closes after 750 ms, a load more at once.
     */
    private void finishRefresh(int finalPage, boolean loadMore) {
        if (draftList.size() > finalPage) {
            if (loadMore) {
                pullDownRefresh.finishLoadMore(0, true, true);
            } else {
                pullDownRefresh.finishRefresh(750, true, true);
            }
        } else {
            if (loadMore) {
                pullDownRefresh.finishLoadMore(0, true, false);
            } else {
                pullDownRefresh.finishRefresh(750, true, false);
            }
        }
    }

    private void initView() {
        adapter = new UnfinishedApprovalAdapter(activity, ApprovalDraftFragment.this, draftList);
        adapter.setItemClickListener(new UnfinishedApprovalAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Index 0 is the template entry built by parseDrafts, so it starts a new approval
                // rather than opening a draft; a view tagged "special" skips the choice dialog.
                if (position == 0) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals("special")) {
                        // With no logged-in user, each click path here opens the login screen
                        // instead.
                        if (AppContext.userInfo == null) {
                            startActivity(new Intent(activity, LoginTypeActivity.class));
                            return;
                        }
                        Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        choiceDialog.show();
                    }
                } else {
                    // Drafts start at index 1, after the template entry, and load more appends
                    // after them, so position maps straight onto draftList.
                    ApprovalDraftData.DraftData data = draftList.get(position);
                    Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                    intent.putExtra("draftData", data);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 3);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvUnfinished.setAdapter(adapter);
        rvUnfinished.addItemDecoration(new SpacesItemDecoration(40));
        rvUnfinished.setLayoutManager(layoutManager);
        loadingDialog = new ConfirmDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        choiceDialog = new ChoiceDialog(activity);
        // The two dialog buttons lead to template choice and to a new approval of type 1, each
        // behind the same login check.
        choiceDialog.setOnViewClickListener(R.id.tv_dialog_delete_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                if (AppContext.userInfo == null) {
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                    return;
                }
                Intent intent_approvalModel = new Intent(activity, ChooseApprovalTempletActivity.class);
                startActivityForResult(intent_approvalModel, 1);
            }
        });
        choiceDialog.setOnViewClickListener(R.id.tv_dialog_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                if (AppContext.userInfo == null) {
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                    return;
                }
                Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
            }
        });
        pullDownRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshDrafts();
            }
        });
        pullDownRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        // Loads page 1 as soon as the adapter and listeners exist; the refresh layout must already
        // be bound because refreshDrafts uses it at once.
        refreshDrafts();
    }

    /**
     * page is raised before the request, so the call asks for the next page; each failure path
     * (empty body, succeed other than 1, network failure) lowers it again. Before any successful
     * refresh, page is still 0, so the first load more asks for page 1.
     */
    private void loadNextPage() {
        // 页码 +1
        increasePage();
        //请求指定页码的模板草稿数据
        ApprovalApi.getApprovalDrafts(page, new Callback<ApprovalDraftData>() {
            @Override
            public void onResponse(Call<ApprovalDraftData> call, Response<ApprovalDraftData> response) {
                // The fragment may be destroyed while the call is in flight; unbinding nulls this
                // field, so returning here avoids touching released views.
                if (pullDownRefresh == null) return;
                ApprovalDraftData data = response.body();
                if (data == null) {
                    // An empty body closes the load as failed without a toast.
                    pullDownRefresh.finishLoadMore(false);
                    decreasePage();
                    return;
                }

                CheckUserUtils.checkUser(data.succeed, activity);
                if (data.succeed == 1) {
                    // true leaves out the template entry, which only a refresh puts at index 0.
                    draftList.addAll(parseDrafts(data, true));
                    adapter.notifyDataSetChanged();
                    finishRefresh(data.data.total_page_size, true);
                } else {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    decreasePage();
                    pullDownRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(Call<ApprovalDraftData> call, Throwable t) {
                if (pullDownRefresh == null) return;
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                decreasePage();
                pullDownRefresh.finishLoadMore(0, false, false);
            }
        });
    }

    private void decreasePage() {
        page--;
    }

    /**
     * 解析草稿相关数据
     *
     * @param loadMore 为 false 时 集合里的第一个对象为模板数据
     */
    private List<ApprovalDraftData.DraftData> parseDrafts(ApprovalDraftData data, boolean loadMore) {
        // Each saved workflow becomes one DraftData. Its user groups are copied into StepListBean
        // groups with the same nesting and order, its name falls back to an empty string, and
        // headList keeps at most four avatars from buildHeadImages.
        List<ApprovalDraftData.DraftData> newList = new ArrayList<>();
        // Only a refresh adds the entry holding template_info, keeping it at index 0 where the
        // click handler and startTemplateApproval read it.
        if (!loadMore) {
            ApprovalDraftData.DraftData templateDraft = new ApprovalDraftData.DraftData();
            templateDraft.templateList = data.data.template_info;
            newList.add(templateDraft);
        }

        for (ApprovalDraftData.DataBean.SavedWorkflowListBean listBean : data.data.saved_workflow_list) {
            ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
            draftData.fileList = listBean.fileList;

            List<List<ApprovalTempletLevelPersonData.DataBean.StepListBean>> groupStepBeans = new ArrayList<>();
            for (List<ApprovalDraftData.DataBean.SavedWorkflowListBean.UserListBean> listBeans : listBean.userList) {
                List<ApprovalTempletLevelPersonData.DataBean.StepListBean> stepListBeans = new ArrayList<>();
                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.UserListBean userList : listBeans) {
                    ApprovalTempletLevelPersonData.DataBean.StepListBean step = new ApprovalTempletLevelPersonData.DataBean.StepListBean();
                    step.setUid(userList.uid);
                    step.setHeadImage(userList.getHeadImage());
                    step.setNickName(userList.nickName);
                    stepListBeans.add(step);
                }
                groupStepBeans.add(stepListBeans);
            }
            draftData.userList = groupStepBeans;

            draftData.id = listBean.id;
            draftData.name = StringUtils.isEmpty(listBean.name) ? "" : listBean.name;
            draftData.comment = listBean.content;
            draftData.headList = buildHeadImages(listBean.userList);
            newList.add(draftData);
        }
        return newList;
    }

    /**
     * 刷新草稿数据
     */
    public void refreshDrafts() {
        // Clears any no-more-data state left by an earlier load more, so loading can resume after
        // this refresh.
        pullDownRefresh.resetNoMoreData();

        // Page 1 is always requested here; the page field changes only on success below.
        ApprovalApi.getApprovalDrafts(1, new Callback<ApprovalDraftData>() {

            @Override
            public void onResponse(Call<ApprovalDraftData> call, Response<ApprovalDraftData> response) {
                if (pullDownRefresh == null) return;
                ApprovalDraftData data = response.body();
                if (data == null) {
                    pullDownRefresh.finishRefresh(false);
                    return;
                }
                CheckUserUtils.checkUser(data.succeed, activity);
                if (data.succeed == 1) {
                    // The old list and the page are reset only on success, so a failed refresh
                    // keeps the current drafts on screen and a later load more follows them.
                    draftList.clear();
                    page = 1;
                    draftList.addAll(parseDrafts(data, false));
                    adapter.notifyDataSetChanged();
                    finishRefresh(data.data.total_page_size, false);
                } else pullDownRefresh.finishRefresh(false);
            }

            @Override
            public void onFailure(Call<ApprovalDraftData> call, Throwable t) {
                if (pullDownRefresh == null) return;
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                pullDownRefresh.finishRefresh(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for every request code and result code, cancelled results included.
        refreshDrafts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so the container passed in plays no part in the layout.
        View view = inflater.inflate(R.layout.approval_draft_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which the pending network callbacks check before
        // using the views.
        unbinder.unbind();
    }

    /**
     * 从草稿中启动模板审批
     *
     * @param groupPosition 未使用
     * @param childPosition 子分类位置
     */
    public void startTemplateApproval(int groupPosition, int childPosition) {
        // Needs a successful refresh so that entry 0 is the template entry; childPosition indexes
        // its templateList.
        ApprovalDraftData.DataBean.TemplateInfoBean bean = draftList.get(0).templateList.get(childPosition);
        Intent intent = new Intent(activity, AddNewApprovalActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("titleBar", bean.name);
        intent.putExtra("templateId", bean.id);
        startActivityForResult(intent, 2);
    }
}
