/*
 * Runs a login screen whose ViewPager holds a password fragment and an SMS fragment, with tabs
 * titled by the adapter. onCreate binds the views, wires the title bar, builds the adapter and
 * links the tabs to it, then later attaches a page listener that pushes the username into the
 * selected fragment. The title bar's back button can reset a pending import kept in AppContext
 * before closing. The adapter's instantiateItem keeps pwFragment and smsFragment pointing at the
 * fragments the pager really shows, which the page listener depends on.
 */
package com.nj.wellsign.ui.activity.login;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.fragment.LoginByPWFragment;
import com.nj.wellsign.ui.fragment.LoginBySMSFragment;
import com.nj.wellsign.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen with two tabs: page 0 is password, page 1 is SMS. The username field is copied into
 * whichever tab is selected.
 */
public class DeprecateLoginActivity extends BaseActivity {
    /**
     * Set in onCreate, then replaced in instantiateItem by whatever instance the pager attaches,
     * so onPageSelected reaches the fragment on screen.
     */
    private LoginBySMSFragment smsFragment;
    private LoginByPWFragment pwFragment;
    /**
     * Starts empty and is read only when a page is selected, so the value at that moment is what
     * the fragment receives.
     */
    public String username = "";
    @BindView(R.id.tb_login)
    TitleBar tbLogin;
    @BindView(R.id.tl_login)
    TabLayout tabLayout;
    @BindView(R.id.vp_login)
    ViewPager vpLogin;

    /**
     * Must run after ButterKnife.bind, because tbLogin is null until bound; onCreate keeps that
     * order.
     */
    private void initTitleBar() {
        tbLogin.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling while ready with a token reports the import as failed. It also clears
                // ready and the token so no later screen carries the import on.
                if(AppContext.getInstance().isReady() && !TextUtils.isEmpty(AppContext.getInstance().getToken())){
                    Toast.makeText(activity, "登录取消，导入失败", Toast.LENGTH_SHORT).show();
                    AppContext.getInstance().setReady(false);
                    AppContext.getInstance().setToken("");
                }
                finish();
            }
        });
        // The right button opens MainActivity without touching the import state in AppContext.
        tbLogin.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(false, MainActivity.class);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        initTitleBar();

        List<Fragment> fs = new ArrayList<>();
        fs.add(pwFragment = new LoginByPWFragment());
        fs.add(smsFragment = new LoginBySMSFragment());
        LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager(), fs);
        vpLogin.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle, so it
        // has to come after setAdapter.
        tabLayout.setupWithViewPager(vpLogin);

        // The page listener is added after 200 ms. Page changes before then do not copy the
        // username.
        vpLogin.postDelayed(new Runnable() {
            @Override
            public void run() {
                vpLogin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Relies on the order built in onCreate: index 0 is the password fragment.
                        if(position == 0)
                            pwFragment.fillUsername(username);
                        else
                            smsFragment.fillUsername(username);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 200);
    }

    class LoginPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public LoginPagerAdapter(FragmentManager fm, List<Fragment> fs) {
            super(fm);
            fragments = fs;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return fragments == null ? 0 : fragments.size() ;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager in the range 0 to getCount() minus one, so 0 or 1 with
            // the list built in onCreate.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, for example
            // after the activity is recreated, instead of the one from getItem. Reassigning the
            // fields keeps fillUsername aimed at the attached fragment.
            Object item = super.instantiateItem(container, position);
            if (item instanceof LoginByPWFragment)
                pwFragment = (LoginByPWFragment) item;
            else if (item instanceof LoginBySMSFragment)
                smsFragment = (LoginBySMSFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 is titled as SMS login.
            return position == 0 ? getString(R.string.login_by_password) : getString(R.string.login_by_sms);
        }
    }
}
