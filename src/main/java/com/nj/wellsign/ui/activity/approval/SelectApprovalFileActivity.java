/*
 * Lets the user pick up to five imported files for an approval draft and hands the picks back to
 * the calling screen. Pages of 20 records come from the Parse local datastore into fileList, which
 * the list adapter shares, while selectedFiles holds the current picks. A refresh rebuilds
 * fileList with the picks first and skips their rows from the query. Row taps toggle a pick and
 * keep the title count and finish button in step. The finish button returns selectedFiles inside a
 * DraftData extra with RESULT_OK, and the back button just closes.
 */
package com.nj.wellsign.ui.activity.approval;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.SelectApprovalFileAdapter;
import com.nj.wellsign.model.event.LogoutBean;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.utils.ToastUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectApprovalFileActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    Unbinder unbinder;

    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.pullDownRefresh)
    RefreshLayout pullDownRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finished)
    TextView tvFinished;
    private SelectApprovalFileAdapter adapter;


    /**
     * Current picks. When a draft is passed in, onCreate replaces this with the draft's list, and
     * that same list object is what the finish button sends back. Its beans are placed at the head
     * of fileList on refresh, so tapping such a row removes the same object.
     */
    private List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> selectedFiles = new ArrayList<>();
    /**
     * Backing list for the adapter; it is cleared and refilled in place, never replaced, because
     * the adapter holds this instance.
     */
    private List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> fileList = new ArrayList<>();
    /**
     * Page to fetch; loadFiles skips pageIndex times 20 records, so page 2 starts at record 40. A
     * failed load-more steps it back.
     */
    private int pageIndex = 0;
    /**
     * Time of the last throttled toast, shared by the locked and unconverted-file messages so that
     * together they show at most once every 3 seconds.
     */
    long lastToastTime =0L;


    private void initViews() {
        pageIndex = 0;
        pullDownRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新监听
                pageIndex = 0;
                loadFiles(pageIndex, false);
            }
        });
        pullDownRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载监听
                pageIndex++;
                loadFiles(pageIndex, true);
            }
        });
        adapter = new SelectApprovalFileAdapter(R.layout.item_approval_file, fileList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFile.setAdapter(adapter);
        rvFile.setLayoutManager(manager);

        // Clears any no-more-data state before the first page is requested.
        pullDownRefresh.resetNoMoreData();
        loadFiles(0, false);

    }


    private void updateSelectionState() {
        String title = "已选中：" + selectedFiles.size();
        tvTitle.setText(title);
        // The finish button shows only while at least one file is picked, so an empty result can't
        // be returned.
        tvFinished.setVisibility(selectedFiles.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter pageIndex shadows the field; the error branch reaches the field through the
     * outer class name.
     */
    private void loadFiles(int pageIndex, boolean isLoadMore) {
        // Reads only records already stored on the device, for the signed-in user, newest update
        // first, leaving out deleted records and folders.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("myImport");
        query.fromLocalDatastore();
        query.setLimit(20);
        query.setSkip(pageIndex * 20);
        query.addDescendingOrder("updatetime");
        query.whereEqualTo("userID", AppContext.userInfo.getUid());
        query.whereNotEqualTo("isDeleted", true);
        query.whereNotEqualTo("isFolder", true);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> myImports, ParseException e) {
                // The binding's unbind in onDestroy nulls the view fields, so a query that
                // finishes after the screen is gone stops here.
                if (pullDownRefresh == null) {
                    return;
                }
                if (e != null) {
                    if (e != null) {
                        // The exception is posted sticky to EventBus inside a LogoutBean, so a
                        // subscriber that registers later still receives it.
                        LogoutBean logoutBean = new LogoutBean();
                        logoutBean.exception = e;
                        EventBus.getDefault().postSticky(logoutBean);
                    }
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    if (isLoadMore) {
                        // Undoes the increment made by the load-more listener so that the next
                        // pull retries the same page.
                        SelectApprovalFileActivity.this.pageIndex--;
                        pullDownRefresh.finishLoadMore(false);
                    } else {
                        pullDownRefresh.finishRefresh(false);
                    }
                    // no result list is delivered together with an error
                    return;

                } else {
                    // On refresh the list restarts with the picks, then the query rows follow.
                    // Example: picks A and B with page rows B, C and D gives A, B, C, D.
                    if (!isLoadMore) {
                        fileList.clear();
                        fileList.addAll(selectedFiles);
                    }
                    for (ParseObject itemData : myImports) {
                        ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean bean = new ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean();
                        boolean hasChecked = false;
                        // On a refresh, or when the selected bean is already in the list, a
                        // matching row is skipped. Otherwise on load-more the new bean is only
                        // flagged as selected.
                        for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean checkedBean : selectedFiles) {
                            if (checkedBean.fileId.equals(itemData.getObjectId())) {
                                if (!isLoadMore || fileList.contains(checkedBean)) {
                                    hasChecked = true;
                                    break;
                                } else {
                                    bean.isSelect = true;
                                }

                            }
                        }
                        // Rows not skipped above are copied into a fresh bean and appended; the
                        // stored fileName goes into fileNameBase64 as it is.
                        if (!hasChecked) {
                            bean.fileNameBase64 = itemData.getString("fileName");
                            bean.fileId = itemData.getObjectId();
                            bean.fileUrl = itemData.getString("remoteUrl");
                            bean.comeFrom = itemData.getString("comeFrom");
                            bean.createDate = itemData.getString("createDate");
                            bean.updatetime = itemData.getString("updatetime");
                            bean.localSearchId = itemData.getString("localSearchId");
                            bean.isLocked = itemData.getBoolean("isLocked");
                            bean.fileResult = itemData.getInt("fileResult");
                            fileList.add(bean);
                        }
                    }
                    updateSelectionState();
                    adapter.notifyDataSetChanged();
                }
                // A page shorter than 20 rows marks the end, so the layout stops offering
                // load-more. A full page of 20 leaves it open even if nothing follows, and the
                // next pull then returns an empty page that closes it.
                if (myImports.size() < 20) {
                    //已加载完所有
                    if (isLoadMore) {
                        pullDownRefresh.finishLoadMore(0, true, true);
                    } else {
                        pullDownRefresh.finishRefresh(0, true, true);
                    }
                } else {
                    if (isLoadMore) {
                        pullDownRefresh.finishLoadMore(0, true, false);
                    } else {
                        pullDownRefresh.finishRefresh(0, true, false);
                    }
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_approval_file);
        unbinder = ButterKnife.bind(this);
        ApprovalDraftData.DraftData draftData = (ApprovalDraftData.DraftData) getIntent().getSerializableExtra("draftData");
        if (draftData != null) {
            selectedFiles = draftData.fileList;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_finished})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finished:
                // The intent only carries the result back through setResult; nothing is started
                // from it.
                Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
                draftData.fileList = selectedFiles;
                intent.putExtra("draftData", draftData);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes fileList directly, the same list the adapter shows.
        ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean checkedBean = fileList.get(position);
        // Checks run in order: locked, then the five-file limit for a new pick, then conversion
        // state. With five picks, tapping an unpicked unconverted file therefore shows the limit
        // message, not the conversion one.
        if(checkedBean.isLocked){
            if(System.currentTimeMillis() >= (lastToastTime+3000L)){
                lastToastTime = System.currentTimeMillis();
                ToastUtils.show("文件正在审批中");
            }
            return;
        }
        if(!checkedBean.isSelect){
            // The limit applies only when adding; unpicking skips it but still passes through the
            // conversion check.
            if(selectedFiles.size() >=5){
                Toast.makeText(activity,"最多添加5个文件",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Any fileResult other than 0 blocks the tap, whether picking or unpicking.
        if(checkedBean.fileResult!=0){
            if(System.currentTimeMillis() >= (lastToastTime+3000L)){
                lastToastTime = System.currentTimeMillis();
                Log.e("SelectApprovalFileActiv", "onItemClick: " +checkedBean.fileResult );
                ToastUtils.show("文件未转换完成");
            }
            return;
        }

        // Flipping isSelect and updating selectedFiles together keeps the flag in step with
        // membership; removal relies on the bean's equality.
        checkedBean.isSelect = !checkedBean.isSelect;
        if (checkedBean.isSelect) {
            selectedFiles.add(checkedBean);
        } else {

            selectedFiles.remove(checkedBean);
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }
}
