/*
 * Hosts a two-page tab pager, with teams at index 0 and contacts at index 1, on a
 * NoScrollViewPager set with setScroll(false). When no user info is present it sends the user to
 * login instead. The child fragments are created once into the fragments list, and that list is
 * shared by reference with the pager adapter. Selecting a page records currentPosition and reloads
 * that page. A successful scan result reloads the page at currentPosition. The HomeStateListener
 * callbacks toggle a no-network banner, and the add icon launches a scan through ScanActivity.
 */
package com.nj.wellsign.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.base.BaseFragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.ui.activity.Scan.ScanActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.view.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * des：联系人和群组的目录容器
 */

public class ContactAndTeamContainerFragment extends BaseFragment implements HomeStateListener {

    /**
     * Set in onCreateView and released in onDestroyView. A second unbind on the same binding
     * throws.
     */
    Unbinder unbinder;
    /**
     * The order is fixed: TeamsFragment at 0 and ContactsFragment at 1. The casts in refreshPage
     * and onActivityResult rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Updated only from onPageSelected. It starts at 0 to match the first tab the pager shows.
     */
    private int currentPosition = 0;

    @BindView(R.id.ll_main_noNetwork)
    LinearLayout llMainNoNetwork;

    @BindView(R.id.vp_contact_activity)
    NoScrollViewPager vpContactActivity;
    @BindView(R.id.tl_contact_activity)
    TabLayout tlContactActivity;

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Called only while the list is empty, so a recreated view does not append duplicate pages.
     */
    private void initFragments() {
        TeamsFragment teamsFragment = new TeamsFragment();
        ContactsFragment contactsFragment = new ContactsFragment();
        fragments.add(teamsFragment);
        fragments.add(contactsFragment);
    }

    private void setupViewPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        vpContactActivity.setAdapter(adapter);
        tlContactActivity.setupWithViewPager(vpContactActivity);

        // The spacing is applied as left and right margins in pixels on every tab.
        setTabSpacing(tlContactActivity, 120);
        vpContactActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is recorded before the refresh, so a later scan result reloads the
                // page the user is looking at.
                currentPosition = position;
                refreshPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Reloads by index, but only when both fragments exist. Position 0 reloads teams and 1 reloads
     * contacts. Position 2 reloads both, and any other value does nothing.
     */
    public void refreshPage(int position) {
        if (fragments.size() == 2) {
            switch (position) {
                case 0:
                    TeamsFragment teamsFragment = (TeamsFragment) fragments.get(0);
                    if (teamsFragment != null) {
                        teamsFragment.loadTeams();
                    }
                    break;
                case 1:
                    ContactsFragment contactsFragment = (ContactsFragment) fragments.get(1);
                    if (contactsFragment != null) {
                        contactsFragment.loadContacts();
                    }
                    break;
                case 2:
                    TeamsFragment fragment = (TeamsFragment) fragments.get(0);
                    if (fragment != null) {
                        fragment.loadTeams();
                    }
                    ContactsFragment contactsFragment1 = (ContactsFragment) fragments.get(1);
                    if (contactsFragment1 != null) {
                        contactsFragment1.loadContacts();
                    }
                    break;
            }

        }
    }

    //让每个tab的宽度等于文字宽度，并设置左右外边距
    public static void setTabSpacing(final TabLayout tabLayout, final int spacing) {
        // Posted so it runs after the TabLayout has created and attached its tab views. Before
        // that, the strip and the text widths are not available.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField;
                        try {
                            // Reads the tab view's text field by reflection and tries two field
                            // names. If neither exists, the second NoSuchFieldException reaches
                            // the outer catch and the remaining tabs are left unchanged.
                            mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        } catch (NoSuchFieldException e) {
                            mTextViewField = tabView.getClass().getDeclaredField("textView");
                        }
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width can equal its text width exactly.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab的外边距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, 80px of text with spacing 120 yields a tab that takes 80 +
                        // 2×120 = 320px in the strip.
                        params.width = width;
                        params.leftMargin = spacing;
                        params.rightMargin = spacing;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Any failure stops the loop. Tabs already processed keep their new sizes.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An inner, non-static class, because getPageTitle calls the fragment's getString.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than throwing.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the contacts title.
            return position == 0 ? getString(R.string.contact_tab_teams) : getString(R.string.contact_tab_contacts);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Chooses the lighter layout on low-end devices. Both layouts must provide every id the
        // binding looks up, or binding throws.
        View view = inflater.inflate(AppContext.isLowEndDevice ? R.layout.fragment_contact_and_team_lite : R.layout.fragment_contact_and_team, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ContactAndTeamContainer", "onResume: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vpContactActivity.setScroll(false);
        // Without logged-in user info it opens login and finishes the host activity, leaving the
        // pager without an adapter.
        if (AppContext.userInfo == null) {
            startActivity(new Intent(getContext(), LoginTypeActivity.class));
            finishActivity();
        } else {
            // Keeps the existing fragments across view recreation. setupViewPager still runs each
            // time, attaching a new adapter and a new page-change listener to the freshly bound
            // pager.
            if (fragments.isEmpty()) {
                initFragments();
            }
            setupViewPager();
        }
    }

    @Override
    public void onNetworkConnected() {
        llMainNoNetwork.setVisibility(View.GONE);

    }

    @Override
    public void onNetworkDisconnected() {
        llMainNoNetwork.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.iv_add_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_icon:
                // Uses the activity field from BaseFragment and passes the extras "type" and
                // "fromType", both 0, to ScanActivity.
                IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.addExtra("type", 0);
                intentIntegrator.addExtra("fromType", 0);
                intentIntegrator.setCaptureActivity(ScanActivity.class);
                intentIntegrator.initiateScan();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request code with RESULT_OK triggers a reload. Any other result is ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (fragments.size() < currentPosition) {
                return;
            }
            Fragment o = fragments.get(currentPosition);
            // Position 0 reloads teams. Any other position is treated as the contacts page.
            if (currentPosition == 0) {
                TeamsFragment teamsFragment = (TeamsFragment) o;
                if (teamsFragment != null) {
                    teamsFragment.loadTeams();
                }
            } else {
                ContactsFragment contactsFragment = (ContactsFragment) o;
                if (contactsFragment != null) {
                    contactsFragment.loadContacts();
                }
            }

        }
    }
}
