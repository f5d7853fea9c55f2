/*
 * Shows a login screen with a title bar over a pager of two fragments: password login at index 0
 * and SMS login at index 1. Swiping is turned off, so only code can change the page. The
 * "login_type" extra picks the start page: 0 selects password, 1 selects SMS, and a missing extra
 * counts as 0. The title bar's back arrow also undoes a pending import when AppContext is marked
 * ready and holds a token.
 */
package com.nj.wellsign.ui.activity.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.fragment.LoginByPWFragment;
import com.nj.wellsign.ui.fragment.LoginBySMSFragment;
import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends BaseActivity {
    /**
     * The fragments are kept as fields, and their order in the adapter's list fixes their page
     * index.
     */
    private LoginByPWFragment pwFragment;
    private LoginBySMSFragment smsFragment;

    @BindView(R.id.tb_login)
    TitleBar tbLogin;
    @BindView(R.id.vp_login)
    NoScrollViewPager vpLogin;


    /**
     * Sets the back handler and the first title. Any currentPage other than 0 shows the SMS title.
     */
    private void initTitleBar(int currentPage) {
        tbLogin.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving counts as a cancellation only when the ready flag is set and the token
                // is non-empty. The toast then reports the cancelled login and failed import, and
                // both values are reset so the app leaves that state.
                if (AppContext.getInstance().isReady()&& !TextUtils.isEmpty( AppContext.getInstance().getToken())){
                    Toast.makeText(activity, "登录取消，导入失败", Toast.LENGTH_SHORT).show();
                    AppContext.getInstance().setReady(false);
                    AppContext.getInstance().setToken("");
                }
                onBackPressed();
                finish();
            }
        });
        tbLogin.setTitleContent(getString(currentPage == 0 ? R.string.pw_login : R.string.ms_login));

    }


    /**
     * Keeps the title and the page in step. Id 0 shows the password title and page 0; any other id
     * shows the SMS title and page id.
     */
    public void selectPage(int id) {
        tbLogin.setTitleContent(getString(id == 0 ? R.string.pw_login : R.string.ms_login));
        vpLogin.setCurrentItem(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_poplar_activity_login);
        ButterKnife.bind(this);
        int id = getIntent().getIntExtra("login_type", 0);
        initTitleBar(id);
        List<Fragment> list = new ArrayList<>();
        pwFragment = new LoginByPWFragment();
        list.add(pwFragment);
        smsFragment = new LoginBySMSFragment();
        list.add(smsFragment);
        LoginPagerAdapter pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(), list);
        vpLogin.setAdapter(pagerAdapter);
        vpLogin.setScroll(false);
        // This runs after setAdapter, so setCurrentItem has the two fragments to choose from.
        selectPage(id);


    }


    /**
     * Pages come straight from the list passed in, and positions match the list order.
     */
    class LoginPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;


        public LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return null == fragments ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same title rule as selectPage: position 0 gets the password title, and any
            // other position gets the SMS title.
            return position == 0 ? getString(R.string.pw_login) : getString(R.string.ms_login);
        }
    }
}
