/*
 * Lets the user pick people from a combined team-and-contact list and then either sends files to
 * them or returns them to the caller as approvers for one approval level, depending on the
 * "isSend" extra. Once the views are bound, initViews reads the intent, sets up both adapters and
 * loads the list through ApprovalApi. buildShowItems flattens the response into allItems, with
 * header rows between groups. filteredItems backs the person list and is rebuilt on each search
 * edit, while selectedItems backs the horizontal row of chosen heads. A scroll listener keeps the
 * floating group bar titled and pushes it up when the next header arrives.
 */
package com.nj.wellsign.ui.activity.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.AddApprovalHeadAdapter;
import com.nj.wellsign.adapter.AddApprovalLevelPersonAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.manager.AppActivityHelper;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.event.LoginRefreshImportBean;
import com.nj.wellsign.model.event.LoginRefreshSendBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SendFileResponseBean;
import com.nj.wellsign.model.network.TeamAndContactUserListData;
import com.nj.wellsign.ui.activity.contact.AddContactMemberActivity;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the selected-heads row and as the search box's text watcher; a
 * tapped person row is handled by onSelectPerson, which maps the row view back to a position in
 * filteredItems.
 */
public class AddApprovalLevelPersonActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.clean_iv)
    ImageView cleanIv;
    @BindView(R.id.rv_head)
    RecyclerView rvHead;
    @BindView(R.id.rv_person)
    RecyclerView rvPerson;
    @BindView(R.id.bt_add_contact)
    Button btAddContact;
    @BindView(R.id.rl_no_person)
    RelativeLayout rlNoPerson;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.fl_contact_person)
    FrameLayout flContactPerson;

    @BindView(R.id.suspension_bar)
    RelativeLayout suspensionBar;
    @BindView(R.id.tv_team_title)
    TextView tvTeamTitle;
    @BindView(R.id.tv_contact_title)
    TextView tvContactTitle;
    @BindView(R.id.line_view)
    View lineView;

    /**
     * Holds the ButterKnife binding so onDestroy can release it.
     */
    Unbinder unbinder;
    /*所有条目*/
    private List<TeamAndContactUserListData.DataBean.ShowData> allItems = new ArrayList<>();
    /*过滤后的分组数据*/
    private List<TeamAndContactUserListData.DataBean.ShowData> filteredItems = new ArrayList<>();
    /*选中的条目*/
    private List<TeamAndContactUserListData.DataBean.ShowData> selectedItems = new ArrayList<>();
    /**
     * Built over the filteredItems list itself, so clearing and refilling that list and then
     * notifying is enough to change what the rows show.
     */
    private AddApprovalLevelPersonAdapter adapter;
    private AddApprovalHeadAdapter headAdapter;
    /**
     * Adapter position of the first visible row. It starts at 0, is updated in onScrolled, and
     * updateSuspensionTitle walks back from it to find the group header to show.
     */
    private int suspensionPosition = 0;
    /**
     * Taken from the bar only when the scroll state changes, so it is 0 until the first such
     * change and the push-up offset stays 0 until then.
     */
    private int suspensionBarHeight;
    /**
     * Read from the intent and passed unchanged to getTeamAndContactUserList.
     */
    private int type;
    /**
     * Used only in approval mode, where it is sent back in the result intent.
     */
    private int approvalLevel;
    private LinearLayoutManager layoutManager;
    private LoadingDialog loadingDialog;
    /**
     * Set only in send mode, from the JSON in the "files" extra; it is only read on the send path
     * of tv_finish.
     */
    private List<BaseFile> files;
    private String filesJson;
    private boolean isSend = false;
    /**
     * Picks how each file's objectId is found when sending; in send mode it is replaced by the
     * "classes" extra.
     */
    private String classesName = "myImport";
    /**
     * User ids, as strings, to mark as already checked when the list loads; buildShowItems removes
     * each id once it matches.
     */
    private ArrayList<String> selectedIds=new ArrayList<>();

    /*更新悬停框*/
    private void updateSuspensionVisibility() {
        /*如果过滤后的条目为0*/
        if (filteredItems.size() == 0) {
            // With no match, the group bar goes and the empty-result text shows in its place.
            suspensionBar.setVisibility(View.GONE);
            tvNone.setVisibility(View.VISIBLE);
        } else {
            /*如果过滤后的条目小于所有条目 说明在过滤 隐藏分组栏*/
            if (filteredItems.size() < allItems.size()) {
                suspensionBar.setVisibility(View.GONE);
            } else {
                /*否则显示部门职位*/
                for (TeamAndContactUserListData.DataBean.ShowData filteredItem : filteredItems) {
                    // Turns department/position text back on, since afterTextChanged switches it
                    // off for search hits.
                    filteredItem.showPD = true;
                }
                suspensionBar.setVisibility(View.VISIBLE);
            }
            tvNone.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The "isSend" extra decides between send mode and approval mode for the rest of the
        // screen's life.
        isSend = getIntent().getBooleanExtra("isSend", false);
        type = getIntent().getIntExtra("type", 0);
        ArrayList<String> list = getIntent().getStringArrayListExtra("selectedList");
        // A missing or empty list keeps the empty default, so nothing starts preselected.
        if (list != null && list.size()>0){
            selectedIds=list;
        }

        if (isSend) {
            filesJson = getIntent().getStringExtra("files");
            classesName = getIntent().getStringExtra("classes");
            // The TypeToken keeps the generic List<BaseFile> type at runtime, so Gson builds
            // BaseFile elements instead of generic maps.
            Type fileType = new TypeToken<List<BaseFile>>() {
            }.getType();
            files = gson.fromJson(filesJson, fileType);
            Log.e("AddApprovalLevelPersonA", "initViews: " + filesJson);
            tvTitle.setText("联系人发送");
        } else {
            approvalLevel = getIntent().getIntExtra("level", 0);
            tvTitle.setText("添加审批人员");
        }

        // A count of 0 hides the finish/send button until someone is selected.
        updateFinishButton(0);
        /*输入框文字变化监听*/
        etSearch.addTextChangedListener(this);
        loadingDialog = new LoadingDialog(activity);
        adapter = new AddApprovalLevelPersonAdapter(activity, isSend, filteredItems);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPerson.setAdapter(adapter);
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setHasFixedSize(true);

        rvPerson.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Stores the bar's height for the push-up check in onScrolled.
                suspensionBarHeight = suspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /*如果下一个子项的头部为0 判断顶部是否要移动*/
                if (adapter.getItemViewType(suspensionPosition + 1) == 0) {
                    /*找到下一个子项的布局view，看是否在悬停框的布局里面*/
                    View view = layoutManager.findViewByPosition(suspensionPosition + 1);
                    if (view != null) {
                        if (view.getTop() <= suspensionBarHeight) {
                            int toBottom = suspensionBarHeight - view.getTop();
                            suspensionBar.setY(-toBottom);
                        } else {
                            suspensionBar.setY(0);
                        }
                    }
                }
                // Once a different row is first visible, the offset is reset and the title is
                // worked out again for the new position.
                if (suspensionPosition != layoutManager.findFirstVisibleItemPosition()) {
                    suspensionPosition = layoutManager.findFirstVisibleItemPosition();
                    suspensionBar.setY(0);
                    updateSuspensionTitle();
                }
            }
        });

        // Shares the selectedItems list, so add and remove calls on that list followed by a notify
        // update the head row.
        headAdapter = new AddApprovalHeadAdapter(R.layout.item_contact_person_head, selectedItems);
        headAdapter.setOnItemClickListener(this);
        rvHead.setAdapter(headAdapter);
        rvHead.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvHead.setHasFixedSize(true);
        // Comes last because the request callback uses loadingDialog, adapter and headAdapter,
        // which are all created above.
        initData();
    }

    /*两个数值是否用斜杠拼在一起*/
    private String joinDepartmentPosition(String department, String position) {
        String str;
        if (StringUtils.isEmpty(department)) {
            str = !StringUtils.isEmpty(position) ? position : "";
        } else {
            str = !StringUtils.isEmpty(position) ? department + "/" + position : department;
        }
        return str;
    }

    /*构建显示的条目*/
    private void buildShowItems(List<TeamAndContactUserListData.DataBean.TeamBean> team, List<TeamAndContactUserListData.DataBean.ContactBean> contact) {
        int sortOfPosition = 0;
        /*如果不为空 添加所有群成员*/
        if (null != team) {
            for (int i = 0; i < team.size(); i++) {
                /*判断群是否过期*/
                String timeFormat = team.get(i).expireTime;
                // A team with no expire time counts as expired. Otherwise it is expired when that
                // time is at or before now, and a time that fails to parse leaves it not expired.
                boolean isExpire = StringUtils.isEmpty(timeFormat)?true:false;
                if (!StringUtils.isEmpty(timeFormat)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    try {
                        Date expireDate = sdf.parse(timeFormat);
                        Date currentDate = new Date();
                        if (!expireDate.after(currentDate)) {
                            isExpire = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The header is made at j == 0, so a team with no members adds no rows at all.
                for (int j = 0; j < team.get(i).getMember_info().size(); j++) {
                    TeamAndContactUserListData.DataBean.ShowData teamData = new TeamAndContactUserListData.DataBean.ShowData();//群数据
                    TeamAndContactUserListData.DataBean.ShowData memberData = new TeamAndContactUserListData.DataBean.ShowData();//成员数据
                    /*开头创建一个分组栏*/
                    if (j == 0) {
                        teamData.isSuspensionBar = true;
                        memberData.type = 0;
                        // Header text is the team name followed by its current member count in
                        // full-width brackets.
                        teamData.nickName = team.get(i).getName() + "（" + team.get(i).getCurrentMemberNum() + "）";
                        allItems.add(teamData);
                        sortOfPosition++;
                    }
                    String department=team.get(i).getMember_info().get(j).getDepartmentName();
                    String position=team.get(i).getMember_info().get(j).getPositionName();
                    boolean flag = false;
                    // A uid already in allItems reuses that same ShowData object and adds it again
                    // at the new position. A person in several teams, or also in contacts, is
                    // therefore one shared object, so checking them updates every row where they
                    // appear.
                    for (TeamAndContactUserListData.DataBean.ShowData allItem : allItems) {
                        if (allItem.uid == team.get(i).getMember_info().get(j).getUid()) {
                            // haveUnExpiredTeam stays true once any of the person's teams is
                            // unexpired, and then isExpiredTeamMember is forced back to false.
                            // Going through an unexpired team first and an expired team second,
                            // the second pass sets expired to true and the next line sets it back
                            // to false.
                            allItem.isExpiredTeamMember = isExpire;
                            if(!isExpire)allItem.haveUnExpiredTeam=true;
                            if(allItem.haveUnExpiredTeam) allItem.isExpiredTeamMember=false;
                            // Department and position are stored per row index, so the same person
                            // can show different text under each team.
                            allItem.PDMap.put(sortOfPosition,joinDepartmentPosition(department,position));
                            allItems.add(allItem);
                            sortOfPosition++;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        memberData.isSuspensionBar = false;
                        memberData.type = 0;
                        memberData.nickName = team.get(i).getMember_info().get(j).getNickName();
                        memberData.headImg = team.get(i).getMember_info().get(j).getHeadImage();
                        memberData.uid = team.get(i).getMember_info().get(j).getUid();
                        memberData.showPD=true;
                        memberData.positionName = team.get(i).getMember_info().get(j).getPositionName();
                        memberData.PDMap.put(sortOfPosition,joinDepartmentPosition(department,position));
                        memberData.isUpdate2_5 = team.get(i).getMember_info().get(j).getIsUpdate2_5();
                        memberData.isExpiredTeamMember = isExpire;
                        // This walks backwards so remove(k) does not shift ids not yet checked.
                        // Each matched id is consumed, so a person is preselected and added to
                        // selectedItems once. Contacts not in a team are matched the same way
                        // further below.
                        for (int k = selectedIds.size()-1; k >=0 ; k--) {
                            if (selectedIds.get(k).equals(memberData.uid+"")) {
                                memberData.isChecked = true;
                                selectedIds.remove(k);
                                selectedItems.add(memberData);
                            }
                        }
                        // The first occurrence records whether its own team is unexpired; later
                        // occurrences update it in the loop above.
                        if(!isExpire)memberData.haveUnExpiredTeam=true;
                        allItems.add(memberData);
                        sortOfPosition++;
                    }
                }
            }
        }
        // Contacts reuse any object already made for a team member, so the check state stays
        // shared, and they get no PDMap entries because sortOfPosition is not advanced here.
        if (null != contact) {
            for (int k = 0; k < contact.size(); k++) {
                TeamAndContactUserListData.DataBean.ShowData contactData = new TeamAndContactUserListData.DataBean.ShowData();
                TeamAndContactUserListData.DataBean.ShowData cData = new TeamAndContactUserListData.DataBean.ShowData();
                if (k == 0) {
                    contactData.isSuspensionBar = true;
                    contactData.type = 1;
                    contactData.nickName = "联系人列表";
                    allItems.add(contactData);
                }
                boolean flag = false;
                for (TeamAndContactUserListData.DataBean.ShowData allItem : allItems) {
                    if (allItem.uid == contact.get(k).getUid()) {
                        allItems.add(allItem);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    cData.isSuspensionBar = false;
                    cData.type = 1;
                    cData.nickName = contact.get(k).getNickName();
                    cData.headImg = contact.get(k).getHeadImage();
                    cData.uid = contact.get(k).getUid();
                    cData.isUpdate2_5 = contact.get(k).getIsUpdate2_5();
                    for (int m = selectedIds.size()-1; m >=0 ; m--) {
                        if (selectedIds.get(m).equals(cData.uid+"")) {
                            cData.isChecked = true;
                            selectedIds.remove(m);
                            selectedItems.add(cData);
                        }
                    }
                    allItems.add(cData);
                }
            }
        }
        // The head row and button are refreshed only when the preselected ids matched someone;
        // otherwise the button stays hidden from initViews.
        if (selectedItems.size() > 0) {
            headAdapter.notifyDataSetChanged();
            updateFinishButton(selectedItems.size());
        }
    }

    /*更新完成/发送按钮的文字和显示*/
    private void updateFinishButton(int selectedCount) {
        // For example, 3 people selected in send mode gives "发送（3）".
        String text = isSend ? "发送（" + selectedCount + "）" : "完成（" + selectedCount + "）";
        tvFinish.setText(text);
        tvFinish.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);

    }

    private void updateSuspensionTitle() {
        // findFirstVisibleItemPosition returns -1 when no row is visible; that value, or one past
        // the end of allItems, leaves the bar as it is.
        if (suspensionPosition >= allItems.size() || suspensionPosition == -1) {
            return;
        }
        /*从悬停的位置循环到首个出现的分组栏*/
        int currentPosition = suspensionPosition;
        // Walks back through allItems to the nearest header row. A team header (type 0) and the
        // contact header use different backgrounds and title views. If no header is found, the bar
        // is left unchanged.
        for (int i = currentPosition; i >= 0; i--) {
            TeamAndContactUserListData.DataBean.ShowData item = allItems.get(i);
            /*找到则显示此标题并结束*/
            if (item.isSuspensionBar) {
                if (item.type == 0) {
                    suspensionBar.setBackgroundColor(Color.parseColor("#E7E7E7"));
                    tvTeamTitle.setVisibility(View.VISIBLE);
                    tvContactTitle.setVisibility(View.GONE);
                    tvTeamTitle.setText(item.nickName);
                } else {
                    suspensionBar.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    tvTeamTitle.setVisibility(View.GONE);
                    tvContactTitle.setVisibility(View.VISIBLE);
                    tvContactTitle.setText(item.nickName);
                }
                return;
            }
        }
    }


    private void initData() {
        // Dismissed in both callbacks below, whatever the outcome.
        loadingDialog.show();
        ApprovalApi.getTeamAndContactUserList(type,new Callback<TeamAndContactUserListData>() {
            @Override
            public void onResponse(Call<TeamAndContactUserListData> call, Response<TeamAndContactUserListData> response) {
                loadingDialog.dismiss();
                TeamAndContactUserListData body = response.body();
                // Retrofit gives a null body for non-success HTTP responses, which ends up here as
                // a network toast with the list left empty.
                if (body == null) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The succeed code goes through checkUser before it is checked here.
                CheckUserUtils.checkUser(body.succeed, activity);
                if (body.succeed == 1) {
                    buildShowItems(body.data.team, body.data.contact);
                    // The search filter starts as the full list. An empty result shows the
                    // no-person layout with its add-contact button instead of the list and
                    // selection bar.
                    filteredItems.addAll(allItems);
                    if (filteredItems.isEmpty()) {
                        rlNoPerson.setVisibility(View.VISIBLE);
                        flContactPerson.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        llSelect.setVisibility(View.GONE);
                    } else {
                        rlNoPerson.setVisibility(View.GONE);
                        flContactPerson.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        llSelect.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        // The title is set before visibility, from suspensionPosition, which is
                        // still 0 at this point.
                        updateSuspensionTitle();
                        updateSuspensionVisibility();
                    }
                } else {
                    Toast.makeText(activity, body.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TeamAndContactUserListData> call, Throwable t) {
                // A failed request only closes the dialog and shows no message.
                loadingDialog.dismiss();
            }
        });
    }

    /*输入框输入文字之前*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*输入框输入文字过程中*/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*输入框输入文字之后*/
    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only when the trimmed text is not empty.
        cleanIv.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
        String query = s.toString().trim();
        // Rebuilt from allItems on every edit, so deleting characters brings back earlier rows.
        filteredItems.clear();
        if (query.isEmpty()) {
            /*如果为空 全部加入*/
            filteredItems.addAll(allItems);
        } else {
            /*遍历条目 如果包含 加入  不显示部门职位*/
            for (TeamAndContactUserListData.DataBean.ShowData item : allItems) {
                // Matches are case-sensitive substrings of the nickname, and header rows never
                // match. The contains check lists a person once even when allItems holds the same
                // object at several positions.
                if (!TextUtils.isEmpty(item.nickName)
                        && item.nickName.contains(query)
                        && !item.isSuspensionBar
                        && !filteredItems.contains(item)) {
                    // Hides the department/position text in search results;
                    // updateSuspensionVisibility turns it back on when the full list returns.
                    item.showPD = false;
                    filteredItems.add(item);
                }
            }
        }
        // A non-empty query with fewer results than allItems hides the group bar, and no results
        // shows the empty text.
        updateSuspensionVisibility();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must finish before initViews, which
        // uses every bound view.
        setContentView(R.layout.activity_add_approval_level_person);
        unbinder = ButterKnife.bind(this);
        initViews();
        AppActivityHelper.onActivityCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_finish, R.id.clean_iv, R.id.bt_add_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                if (isSend) {
                    LoadingUtils.show(activity, "发送中...");
                    StringBuffer idsString = new StringBuffer();
                    StringBuilder names = new StringBuilder();
                    StringBuilder fileNames = new StringBuilder();
                    JSONArray fileArray = new JSONArray();
                    int nums = 0;
                    // Joins ids and names with commas, and the two substring calls below cut off
                    // the trailing comma, so uids 12 and 34 give "12,34". This needs at least one
                    // selection, and the button that leads here only shows when the count is above
                    // 0.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        TeamAndContactUserListData.DataBean.ShowData item = selectedItems.get(i);
                        idsString.append(item.uid + ",");
                        names.append(item.nickName + ",");
                        nums++;
                    }
                    idsString = new StringBuffer(idsString.substring(0, idsString.length() - 1));
                    final String uIds = String.valueOf(idsString);
                    names = new StringBuilder(names.substring(0, names.length() - 1));
                    Log.e("AddApprovalLevelPersonA", "onViewClicked: " + names);
                    // Builds one {"classes", "objectId"} object per file. For "myImport", a
                    // missing objectId is looked up from the file's local search id, while other
                    // classes use only the stored objectId. Files still without an id are left out
                    // of the array.
                    for (int i = 0; i < files.size(); i++) {
                        fileNames.append(files.get(i).getFileName() + ",\n");//获取文件名集合
                        if (classesName.equals("myImport")) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("classes", classesName);
                                String objectId = files.get(i).getObjectId();
                                if (StringUtils.isEmpty(objectId)) {
                                    objectId = FileImportManager.getInstance().getObjectIdByLocalSearchId(files.get(i).getLocalSearchId());

                                }
                                if (!StringUtils.isEmpty(objectId)) {
                                    object.put("objectId", objectId);
                                    fileArray.put(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("classes", classesName);
                                String objectId = files.get(i).getObjectId();
                                if (!StringUtils.isEmpty(objectId)) {
                                    object.put("objectId", objectId);
                                    fileArray.put(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // When no file has an id there is nothing to send, so the screen shows an
                    // error and closes.
                    if (fileArray.length() < 1) {
                        ToastUtils.showError("发送失败，请返回文件列表，刷新数据！");
                        LoadingUtils.dismiss();
                        finish();
                        return;
                    }
                    // Each name is followed by ",\n", so the cut at the last comma and the added
                    // "等" turn "a.pdf,\nb.pdf,\n" into "a.pdf,\nb.pdf等".
                    fileNames = new StringBuilder(fileNames.substring(0, fileNames.lastIndexOf(",")) + "等");
                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    final String finalNames = String.valueOf(names);
                    final int finalNums = nums;
                    final JSONArray finalFileArray = fileArray;
                    // The title names the recipients and their count, and the body shows the file
                    // list and the number of files; the request is only sent when the confirm
                    // button is pressed.
                    dialog.showConfirm(
                            "确定发送给" + finalNames + "等" + finalNums + "人?",
                            getResources().getColor(R.color.c4D4D4D),
                            "[文件列表]" + String.valueOf(fileNames) + files.size() + "个文件",
                            getResources().getColor(R.color.c4D4D4D),
                            "取消",
                            getResources().getColor(R.color.red02),
                            "确定",
                            getResources().getColor(R.color.blue05),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApprovalApi.sendFiles(finalFileArray.toString(), uIds, new Callback<SendFileResponseBean>() {
                                        @Override
                                        public void onFailure(Call<SendFileResponseBean> call, Throwable t) {
                                            LoadingUtils.dismiss();
                                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                        }

                                        @Override
                                        public void onResponse(Call<SendFileResponseBean> call, Response<SendFileResponseBean> response) {
                                            SendFileResponseBean body = response.body();
                                            // A 500 response is reported with its code before the
                                            // null-body check.
                                            if (response.code() == 500) {
                                                ToastUtils.showError("服务器内部错误" + response.code());
                                                LoadingUtils.dismiss();
                                                return;
                                            }
                                            if (body == null) {
                                                LoadingUtils.dismiss();
                                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                                return;
                                            }
                                            if (body.getSucceed() == 1) {
                                                Log.e("AddApprovalLevelPersonA", "onResponse: " + response.code());
                                                ToastUtils.showSuccess("发送成功");
                                                LoginRefreshImportBean loginRefreshImportBean = new LoginRefreshImportBean();
                                                loginRefreshImportBean.setFlag(true);
                                                // Sticky events stay on EventBus, so subscribers
                                                // that register after this screen closes still get
                                                // the refresh flags before MainActivity is opened.
                                                EventBus.getDefault().postSticky(loginRefreshImportBean);
                                                LoginRefreshSendBean loginRefreshSendBean = new LoginRefreshSendBean();
                                                loginRefreshSendBean.setFlag(true);
                                                EventBus.getDefault().postSticky(loginRefreshSendBean);
                                                LoadingUtils.dismiss();
                                                startActivity(new Intent(AddApprovalLevelPersonActivity.this, MainActivity.class));
                                                finish();
                                            } else {
                                                LoadingUtils.dismiss();
                                                ToastUtils.showError(body.getMsg());
                                            }

                                        }
                                    });
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling closes the dialog and the loading indicator,
                                    // which has been showing since the button press.
                                    dialog.dismiss();
                                    LoadingUtils.dismiss();
                                }
                            }, true);

                } else {
                    // Packs each selected person as uid, nickname, position and head image,
                    // separated by ",,," and ended by ";;;". An empty nickname or image becomes a
                    // space, and the position is written as returned. For example, uid 12, "Li",
                    // "PM" and "h.png" give "12,,,Li,,,PM,,,h.png;;;".
                    String selectedStr = "";
                    for (TeamAndContactUserListData.DataBean.ShowData item : selectedItems) {
                        selectedStr += (StringUtils.isEmpty(item.uid + "") ? " " : item.uid) + ",,,";
                        selectedStr += (StringUtils.isEmpty(item.nickName) ? " " : item.nickName) + ",,,";
                        selectedStr += item.getPositionName() + ",,,";
                        selectedStr += (StringUtils.isEmpty(item.headImg) ? " " : item.headImg) + ";;;";
                    }
                    // Goes back to the caller through setResult, together with the approval level.
                    Intent intent = new Intent(activity, EditApprovalTempletActivity.class);
                    intent.putExtra("selectedList", selectedStr);
                    intent.putExtra("level", approvalLevel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.clean_iv:
                /*清空输入框*/
                etSearch.setText("");
                break;
            case R.id.bt_add_contact:
                // Opens the add-contact screen; this list is not reloaded here.
                startActivity(new Intent(activity, AddContactMemberActivity.class));
                break;
        }
    }

    /*点击头像移除已选人员*/
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        try {
            // position indexes selectedItems, the list behind the head row. Removing the person
            // there and clearing isChecked on each row with that uid in allItems keeps both lists
            // in step, and a position past the end is caught below.
            TeamAndContactUserListData.DataBean.ShowData item = selectedItems.get(position);
            selectedItems.remove(item);
            for (TeamAndContactUserListData.DataBean.ShowData i : allItems) {
                if (i.uid == item.uid) i.isChecked = false;
            }
            headAdapter.notifyDataSetChanged();
            this.adapter.notifyDataSetChanged();
            updateFinishButton(selectedItems.size());
        } catch (IndexOutOfBoundsException e) {
            Log.e("🚫越界了", "越界了tag" + 1);
        }

    }

    public void onSelectPerson(View view) {
        // The adapter position indexes filteredItems, because the adapter is built over that list.
        int index = rvPerson.getChildAdapterPosition(view);
        TeamAndContactUserListData.DataBean.ShowData item = filteredItems.get(index);
        if (isSend) {
            UserInfo userInfo = AppContext.userInfo;
            if (userInfo != null) {
                // In send mode, the signed-in user's uid is parsed and compared so nobody can pick
                // themselves.
                if (Long.parseLong(userInfo.getUid()) == item.uid) {
                    Toast.makeText(activity, "不能发送给自己哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        /*不能选择未升级到2。5的用户*/
        if(item.isUpdate2_5==0)return;
        // Toggles the shared object, so every row showing this person changes together, and the
        // head list and button count follow.
        item.isChecked = !item.isChecked;
        if (item.isChecked) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        updateFinishButton(selectedItems.size());
        this.adapter.notifyDataSetChanged();
        headAdapter.notifyDataSetChanged();
    }

}
