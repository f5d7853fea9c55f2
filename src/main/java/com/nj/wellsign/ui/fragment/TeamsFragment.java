/*
 * Shows the user's teams in a vertical list loaded from the server, with an empty page that
 * promotes creating a team when the list is empty. onCreateView binds the views and runs
 * initViews, which builds the adapter and the empty page; onActivityCreated then starts the first
 * loadTeams. onResume reloads when AppContext.teamListChanged is set and refreshes the empty
 * page's promotion from userInfo. isRequesting keeps requests from overlapping, and teamList holds
 * the last successful result, which item taps index into.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.TeamListAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TeamsListData;
import com.nj.wellsign.ui.activity.contact.AddTeamActivity;
import com.nj.wellsign.ui.activity.contact.EditTeamActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Inflated once in initViews and handed to the adapter as its empty view; onResume looks up
     * its children again to refresh them.
     */
    private View emptyView;
    @BindView(R.id.rv_item_team)
    RecyclerView teamRecycleView;
    private TeamListAdapter teamAdapter;
    /**
     * True from the moment a request is sent until either callback runs; loadTeams returns at once
     * while it is set.
     */
    private Boolean isRequesting = false;
    /**
     * Each successful response replaces this list rather than merging into it, and onItemClick
     * reads positions from it.
     */
    private List<TeamsListData.DataBean.TeamBean> teamList = new ArrayList<>();
    @BindView(R.id.createTeam)
    LinearLayout createTeam;

    /**
     * Needs teamRecycleView, so it must run after ButterKnife.bind in onCreateView.
     */
    private void initViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.blank_page_create_team, null);
        Button empty_page_button = emptyView.findViewById(R.id.empty_page_button);

        TextView freeDayTextView = (TextView) emptyView.findViewById(R.id.empty_page_text2);
        ImageView freeImageView =  (ImageView) emptyView.findViewById(R.id.team_bg_img);

        //1,没加入过团队，2，已加入过团队
        if(!AppContext.userInfo.isJoinTrailTeam() && AppContext.userInfo.getTeamFreeDay() !=0 ){
            // The promotion shows only when the user has not joined a trial team and teamFreeDay
            // is non-zero; for teamFreeDay 7 the text carries 7 as the day count. Otherwise the
            // plain background is used, and the button gets the team style and label.
            freeDayTextView.setVisibility(View.VISIBLE);
            freeImageView.setBackgroundResource(R.mipmap.img_free_team);
            freeDayTextView.setText("首次创建团队\n即送 " + AppContext.userInfo.getTeamFreeDay() + " 日团队会员");
        }else{
            freeDayTextView.setVisibility(View.GONE);
            freeImageView.setBackgroundResource(R.mipmap.img_team_bg);
            empty_page_button.setBackgroundResource(R.drawable.team_btn_selector);
            empty_page_button.setText("创建团队");
            empty_page_button.setTextColor(getResources().getColor(R.color.white));

        }

        empty_page_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who have not joined a trial team open AddTeamActivity with extra type 4;
                // others open it with no extras.
                if(!AppContext.userInfo.isJoinTrailTeam()){
                    Intent intent = new Intent(activity, AddTeamActivity.class);
                    intent.putExtra("type" , 4 );
                    startActivity(intent);
                }else {
                    startActivity(new Intent(activity, AddTeamActivity.class));
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts with no data; setNewData fills it from each successful response.
        teamAdapter = new TeamListAdapter(R.layout.renovate_item_team, null);
        teamRecycleView.setAdapter(teamAdapter);
        teamAdapter.setOnItemClickListener(this);
        teamAdapter.setEmptyView(emptyView);
        teamRecycleView.setLayoutManager(layoutManager);
    }

    public void loadTeams() {
        if (isRequesting){
            return;
        }

        isRequesting = true;
        Callback<TeamsListData> callBack = new Callback<TeamsListData>() {
            @Override
            public void onResponse(Call<TeamsListData> call, Response<TeamsListData> response) {
                isRequesting = false;
                TeamsListData teamsListData = response.body();
                // Retrofit returns a null body for a non-2xx HTTP status, so such responses end
                // here with a retry toast.
                if (teamsListData == null) {
                    Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                CheckUserUtils.checkUser(teamsListData.succeed ,activity);
                // A succeed code of 1 is the only success case. With one or more teams the create
                // bar shows and the empty page hides; with none it is the reverse. Any other code
                // shows the server's msg.
                if (teamsListData.succeed == 1) {
                    teamList = teamsListData.data.getTeam();
                    teamAdapter.setNewData(teamList);
                    Log.e("TeamsFragment", "onResponse: dataList.size()" + teamList.size());
                    if (teamList.size()> 0 )  {
                        emptyView.setVisibility(View.GONE);
                        createTeam.setVisibility(View.VISIBLE);
                    }else {
                        createTeam.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(activity, teamsListData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TeamsListData> call, Throwable t) {
                isRequesting = false;
                Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        };

        ApprovalApi.getTeamList(callBack);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and the empty view already exist when the
        // response is handled.
        loadTeams();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_teams, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside teamList is caught and shown as a toast rather than ending the app.
        try {
            TeamsListData.DataBean.TeamBean selectedTeam = teamList.get(position);
            Intent gotoEditTeam = new Intent(getContext(), EditTeamActivity.class);
            gotoEditTeam.putExtra("cid", selectedTeam.getCid());
            gotoEditTeam.putExtra("adminFlag", selectedTeam.isAdminFlag());
            startActivity(gotoEditTeam);

        } catch (IndexOutOfBoundsException ex) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.createTeam)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.createTeam:
                // Opens AddTeamActivity without the type extra, unlike the empty page's button for
                // users without a trial team.
                startActivity(new Intent(getActivity(), AddTeamActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        if(AppContext.teamListChanged) {
            // The flag is cleared before loadTeams runs, so one change causes one reload. If a
            // request is already running, loadTeams returns and this change starts no new request.
            AppContext.teamListChanged = false;
            loadTeams();
        }
        // Repeats the promotion check from initViews, so the empty page follows the current
        // userInfo each time the fragment resumes.
        TextView freeDayTextView = (TextView) emptyView.findViewById(R.id.empty_page_text2);
        ImageView freeImageView =  (ImageView) emptyView.findViewById(R.id.team_bg_img);
        Button empty_page_button = emptyView.findViewById(R.id.empty_page_button);

        //1,没加入过团队，2，已加入过团队
        if(!AppContext.userInfo.isJoinTrailTeam() && AppContext.userInfo.getTeamFreeDay() !=0 ){
            freeDayTextView.setVisibility(View.VISIBLE);
            freeImageView.setBackgroundResource(R.mipmap.img_free_team);
            freeDayTextView.setText("首次创建团队\n即送 " + AppContext.userInfo.getTeamFreeDay() + " 日团队会员");
        }else{
            freeDayTextView.setVisibility(View.GONE);
            freeImageView.setBackgroundResource(R.mipmap.img_team_bg);
            empty_page_button.setBackgroundResource(R.drawable.team_btn_selector);
            empty_page_button.setText("创建团队");
            empty_page_button.setTextColor(getResources().getColor(R.color.white));


        }


    }
}
