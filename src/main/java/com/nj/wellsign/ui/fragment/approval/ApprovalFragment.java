/*
 * Hosts five approval lists behind a tab strip whose pager cannot be swiped, so pages change only
 * through tab taps or selectTab. onActivityCreated builds the pager from createFragments and
 * getTabTitles, whose entries must stay in the same order, then wires tab selection, a local
 * broadcast and the title bar's right button. selectedTabIndex, written by the tab listener, is
 * what refreshCurrentTab reads; tab selection, a returned template edit and each
 * WorkflowMessageBean event all lead into it. The red dot on the wait-approval tab is set both by
 * the broadcast and by checkWaitSignCount.
 */
package com.nj.wellsign.ui.fragment.approval;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.event.WorkflowMessageBean;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.approval.EditApprovalTempletActivity;
import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalFragment extends BaseFragment {

    @BindView(R.id.title)
    public TitleBar titleBar;
    @BindView(R.id.approval_tl_sub_index)
    TabLayout approvalTlSubIndex;
    @BindView(R.id.approval_container)
    NoScrollViewPager approvalContainer;
    /**
     * Shared by reference with TabPagerAdapter; refreshCurrentTab casts each entry by its
     * position, so the order set in createFragments is fixed.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Starts at 0, which matches tab 0 being selected before the listener is attached, so setup
     * itself triggers no refresh.
     */
    private int selectedTabIndex;
    /**
     * Custom view for tab 1 only; redDotView and tabTitleView are its children and stay null until
     * onActivityCreated runs.
     */
    private View tabView;
    private ImageView redDotView;
    private TextView tabTitleView;
    private BroadcastReceiver redDotReceiver;

    /**
     * Order must match createFragments, since TabPagerAdapter reads titles and pages by the same
     * index.
     */
    public List<String> getTabTitles() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.draft));
        titleList.add(getResources().getString(R.string.wait_approval));
        titleList.add(getResources().getString(R.string.resultAlready));
        titleList.add(getResources().getString(R.string.cc_me));
        titleList.add(getResources().getString(R.string.myRequest));
        return titleList;
    }

    /**
     * Fills the field list once; later calls return the same five entries. The "type" values 1
     * to 3 match pager positions 1 to 3.
     */
    public List<BaseFragment> createFragments() {
        if (!fragments.isEmpty()) {
            return fragments;
        }

        Bundle b1 = new Bundle();
        b1.putInt("type", 1);
        Bundle b2 = new Bundle();
        b2.putInt("type", 2);
        Bundle b3 = new Bundle();
        b3.putInt("type", 3);

        fragments.add(new ApprovalDraftFragment());
        fragments.add(ApprovalNormalListFragment.newInstance(b1));
        fragments.add(ApprovalNormalListFragment.newInstance(b2));
        fragments.add(ApprovalNormalListFragment.newInstance(b3));
        fragments.add(new ApprovalTempletFragment());

        return fragments;
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the tab title does not shift when the
     * dot toggles.
     */
    public void setRedDotHidden(boolean hidden) {
        redDotView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void refreshCurrentTab() {
        // The list is empty until onActivityCreated fills it, so early callers such as a sticky
        // event delivered during registration in onCreateView return here.
        if (fragments.size() != 5) {
            return;
        }
        switch (selectedTabIndex) {
            case 0:
                ((ApprovalDraftFragment) fragments.get(0)).refreshDrafts();
                break;
            case 1:
            case 2:
            case 3:
                ((ApprovalNormalListFragment) fragments.get(selectedTabIndex)).refreshList();
                break;
            case 4:
                ((ApprovalTempletFragment) fragments.get(4)).refreshData();
                break;
        }
    }

    /**
     * Bounds and null checks make an out-of-range position or an unbound view a no-op.
     */
    public void selectTab(int position) {
        if (approvalTlSubIndex != null && approvalTlSubIndex.getTabCount() > position
                && approvalTlSubIndex.getTabAt(position) != null) {
            approvalTlSubIndex.getTabAt(position).select();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), createFragments(), getTabTitles());
        // With five pages every child fragment is kept alive, so refreshCurrentTab can reach any
        // of them at any time.
        approvalContainer.setOffscreenPageLimit(5);
        approvalContainer.setAdapter(adapter);
        //禁止viewpager滚动
        approvalContainer.setScroll(false);

        approvalTlSubIndex.setupWithViewPager(approvalContainer, true);
        // Selected before the listener below exists, so this selection does not run
        // refreshCurrentTab.
        approvalTlSubIndex.getTabAt(0).select();

        tabView = LayoutInflater.from(activity).inflate(R.layout.item_wait_sign_tab_custom_view, null);
        redDotView = (ImageView) tabView.findViewById(R.id.red_dot);
        tabTitleView = (TextView) tabView.findViewById(R.id.tv_title_text);
        tabTitleView.setText(getTabTitles().get(1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabTitleView.setTextAppearance(R.style.tab_title_text_style);
        }
        tabTitleView.setTextColor(Color.parseColor("#666666"));
        // Tab 1 gets a custom view so it can show the red dot; its title colour is then managed by
        // hand in the listener below.
        approvalTlSubIndex.getTabAt(1).setCustomView(tabView);

        approvalTlSubIndex.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tab 1's text is recoloured, because the other tabs use the TabLayout's own
                // title views.
                selectedTabIndex = tab.getPosition();
                if (ApprovalFragment.this.selectedTabIndex == 1) {
                    tabTitleView.setTextColor(getResources().getColor(R.color.colorCustom));
                }
                // The add-template button is only shown on the last tab, the one whose refresh is
                // triggered after the editor returns.
                titleBar.rightButton.setVisibility(selectedTabIndex == 4 ? View.VISIBLE : View.GONE);
                refreshCurrentTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected, so
                // selectedTabIndex still holds the tab being left.
                if (ApprovalFragment.this.selectedTabIndex == 1) {
                    tabTitleView.setTextColor(Color.parseColor("#666666"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (ApprovalFragment.this.selectedTabIndex == 1) {
                    tabTitleView.setTextColor(getResources().getColor(R.color.colorCustom));
                }
            }
        });

        // Shows or hides the red dot on the wait-approval tab
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nj.wellsign.toBeSigned.dot.state.LOCAL_BROADCAST");
        redDotReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "hide" extra defaults to true, so the dot is hidden.
                setRedDotHidden(intent.getBooleanExtra("hide", true));
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(redDotReceiver, filter);

        if (AppContext.isLowEndDevice) {
            titleBar.setTitleTextSize(17.0F);
        }

        titleBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without user info the login check runs instead of opening the editor.
                if (AppContext.userInfo == null) {
                    CheckUserUtils.checkUser(0, activity);
                } else {
                    Intent intent = new Intent(activity, EditApprovalTempletActivity.class);
                    intent.putExtra("titleBar", "");
                    intent.putExtra("color", "#4A90E2");
                    intent.putExtra("icon", "https://static.example/wxopen/img/shenpiwhite/shenpi-107@3x.png");
                    intent.putExtra("iconId", 1);
                    intent.putExtra("colorId", 1);
                    intent.putExtra("isShare", false);
                    intent.putExtra("type", 1);
                    // Request code 0 is what onActivityResult checks before refreshing.
                    startActivityForResult(intent, 0);
                }

            }
        });
        // Hidden at start because tab 0 is selected; only onTabSelected shows it again.
        titleBar.rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or any other request code leaves the list as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshCurrentTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toolbar_layout, null);
        ButterKnife.bind(this, view);
        // The guard stops a second registration when the view is recreated while the fragment
        // instance survives.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the receiver makes a repeated call skip the unregister.
        if (redDotReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(redDotReceiver);
            redDotReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a message posted before registration is still delivered; it only refreshes
     * whichever tab is selected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkflowMessageBean wm) {
        refreshCurrentTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ApprovalFragment", "onResume: ");
    }

    /**
     * Asks the server for the pending count and shows the dot when it is positive, e.g. 3 shows it
     * and 0 hides it. A null body or data, or a failed call, leaves the dot as it was.
     */
    public void checkWaitSignCount() {
        ApprovalApi.getTokenData(new Callback<TokenData>() {
            @Override
            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                TokenData tokenData = response.body();
                if (tokenData == null) {
                    return;
                }
                TokenData.DataBean data = tokenData.data;
                if (data == null) {
                    return;
                }
                setRedDotHidden(data.wait_sign_num <= 0);
            }

            @Override
            public void onFailure(Call<TokenData> call, Throwable t) {
            }
        });
    }

    /**
     * Serves the fragment's own list directly, so its page count is the list size at the time the
     * pager asks.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;//每个Fragment对应一个Tab
        private List<String> titles;//每个标题对应一个Tab

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than a crash.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
