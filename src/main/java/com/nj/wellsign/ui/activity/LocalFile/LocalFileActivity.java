/*
 * Shows local files in three tabs (Office, PDF, pictures) through a ViewPager linked to a
 * TabLayout, plus a dropdown popup under the title bar that picks a file type stored in fileType.
 * Tapping the title toggles the popup and spins the title arrow 180 degrees per toggle;
 * popupVisible, rotationAngle and popupDismissTime are shared between the title click handler and
 * the popup's dismiss listener to keep arrow and popup in step. Both popup dismissal and page
 * selection ask the current page's fragment to reload. onCreate must bind views and build the
 * popup and pager before onStart wires the title bar listeners that use them.
 */
package com.nj.wellsign.ui.activity.LocalFile;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.fragment.OfficeFragment;
import com.nj.wellsign.ui.fragment.PDFFragment;
import com.nj.wellsign.ui.fragment.PictureFragment;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.PopupHelper;
import com.zyyoona7.lib.EasyPopup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件Activity
 *
 */
public class LocalFileActivity extends BaseActivity {

    @BindView(R.id.tb_local_file)
    TitleBar tbLocalFile;
    @BindView(R.id.tl_local_file)
    TabLayout tlLocalFile;
    @BindView(R.id.vp_local_file)
    ViewPager vpLocalFile;

    /**
     * Order is fixed by createFragments: index 0 OfficeFragment, 1 PDFFragment, 2 PictureFragment;
     * the casts in onDismiss and onPageSelected depend on it.
     */
    private List<Fragment> fragments;
    /**
     * "0", "1" or "2", set by the popup's Office, PDF and picture rows; the default "0" matches
     * the Office row.
     */
    public String fileType = "0";
    private ObjectAnimator rotateAnimator;
    /**
     * Grows by 180 on every toggle and is never reduced, e.g. 0 → 180 on open → 360 on close; only
     * its value mod 360 shows on screen.
     */
    private float rotationAngle;
    /**
     * Whether the popup should be showing; flipped by title clicks and cleared in onDismiss when
     * the popup closes another way.
     */
    private boolean popupVisible;
    /**
     * Uptime of the last dismissal that happened while popupVisible was still true, used to
     * swallow the title click that caused it.
     */
    private long popupDismissTime;

    private EasyPopup popup;

    private void initPopup() {
        // Full-width popup 133 dp tall.
        popup = new EasyPopup(this)
                .setContentView(R.layout.popup_layout_document_file)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(DensityUtils.dpToPx(this, 133.0F))
                .createPopup();
        // Outside touches dismiss the non-focusable popup and still reach the views beneath, which
        // is why the title click handler checks popupDismissTime.
        popup.getPopupWindow().setOutsideTouchable(true);
        popup.getPopupWindow().setFocusable(false);
        popup.getPopupWindow().setTouchInterceptor(new PopupHelper.PopupTouchInterceptor(popup.getPopupWindow()));
        LinearLayout officeLayout = (LinearLayout) popup.getView(R.id.layout_document_file_office);//Office
        LinearLayout pdfLayout = (LinearLayout) popup.getView(R.id.layout_document_file_pdf);//PDF
        LinearLayout pictureLayout = (LinearLayout) popup.getView(R.id.layout_document_file_picture);//图片

        officeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets fileType, shows only its own tick marker, appends its label to the
                // tab_title_one text in the title, then performs a click on the title bar's
                // includLayout view.
                fileType = "0";
                popup.getView(R.id.document_file_office_pitch).setVisibility(View.VISIBLE);
                popup.getView(R.id.document_file_pdf_pitch).setVisibility(View.GONE);
                popup.getView(R.id.document_file_picture_pitch).setVisibility(View.GONE);
                tbLocalFile.setTitleContent(getString(R.string.tab_title_one) + getString(R.string.tab_title_one_one));
                tbLocalFile.findCachedView(R.id.includLayout).performClick();
            }
        });

        pdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType = "1";
                popup.getView(R.id.document_file_office_pitch).setVisibility(View.GONE);
                popup.getView(R.id.document_file_pdf_pitch).setVisibility(View.VISIBLE);
                popup.getView(R.id.document_file_picture_pitch).setVisibility(View.GONE);
                tbLocalFile.setTitleContent(getString(R.string.tab_title_one) + getString(R.string.tab_title_two));
                tbLocalFile.findCachedView(R.id.includLayout).performClick();
            }
        });

        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType = "2";
                popup.getView(R.id.document_file_office_pitch).setVisibility(View.GONE);
                popup.getView(R.id.document_file_pdf_pitch).setVisibility(View.GONE);
                popup.getView(R.id.document_file_picture_pitch).setVisibility(View.VISIBLE);
                tbLocalFile.setTitleContent(getString(R.string.tab_title_one) + getString(R.string.tab_title_three));
                tbLocalFile.findCachedView(R.id.includLayout).performClick();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加监听方法
            @Override
            public void onDismiss() {
                // If a title click closed the popup, popupVisible is already false and the angle
                // was already advanced by the animation, so the arrow is turned here only for
                // other dismissals, without animation.
                if (popupVisible) {
                    popupVisible = false;
                    popupDismissTime = SystemClock.uptimeMillis();
                    rotationAngle += 180f;
                    tbLocalFile.findCachedView(R.id.title_button).setRotation(rotationAngle);
                }
                // Reload runs on every dismissal, whatever caused it, for the page currently
                // shown.
                int position = vpLocalFile.getCurrentItem();
                Fragment fragment = fragments.get(position);
                switch (position) {
                    case 0:
                        ((OfficeFragment) fragment).loadOfficeFiles(true);
                        break;
                    case 1:
                        ((PDFFragment) fragment).loadFiles(true);
                        break;
                    case 2:
                        ((PictureFragment) fragment).loadFiles(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs from onStart, so the same listeners are set again each time the activity becomes
     * visible.
     */
    private void initTitleBar() {
        Button rotateTarget = (Button) tbLocalFile.findCachedView(R.id.title_button);
        // The arrow button takes no clicks of its own; it is only rotated.
        rotateTarget.setClickable(false);
        tbLocalFile.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tbLocalFile.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(false, LocalFileSearchActivity.class);
            }
        });

        tbLocalFile.setCenterViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击标题时弹窗已因外部点击关闭，此次点击不再重新弹出
                if (!popupVisible && SystemClock.uptimeMillis() - popupDismissTime < ViewConfiguration.getLongPressTimeout()) {
                    return;
                }
                // Animates from the current angle to 180 more over 100 ms; rotationAngle is
                // advanced right after start, so a quick second click begins from the end angle.
                rotateAnimator = ObjectAnimator.ofFloat(rotateTarget, "rotation", rotationAngle, rotationAngle + 180f);
                rotateAnimator.setDuration(100);
                rotateAnimator.start();
                rotationAngle += 180f;
                // 每次点击后，切换显示状态
                popupVisible = !popupVisible;
                if (popupVisible) {
                    // 2: 显示在锚点下方, 4: 与锚点右侧对齐
                    popup.showAtAnchorView(tbLocalFile.rightButton, 2, 4, 0, 0);
                } else {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Returns new fragment instances on each call, always in Office, PDF, picture order.
     */
    public List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new OfficeFragment());
        fragmentList.add(new PDFFragment());
        fragmentList.add(new PictureFragment());
        return fragmentList;
    }

    /**
     * 通过反射设置TabLayout中每个Tab的左右外边距
     *
     * @param tabs       TabLayout
     * @param leftDip    左边缩进
     * @param rightDip   右边缩进
     */
    public void setTabIndicatorPadding(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private slidingTabIndicator field by name to reach the LinearLayout
        // holding the tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to px with the system display metrics and truncates, e.g. 25 dp at density
        // 2.0 gives 50 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the tabs share the row equally, each inset by the left
            // and right margins; padding is zeroed first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    class FilePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list the activity holds, so getItem hands back the instances the listeners
         * cast.
         */
        private final List<Fragment> fragments;

        public FilePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return this.fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0, 1 or 2 gets an empty title.
            String str = "";

            if (position == 0) {
                str = getString(R.string.tab_office);
            }

            if (position == 1) {
                str = getString(R.string.tab_pdf);
            }

            if (position == 2) {
                str = getString(R.string.tab_picture);
            }

            return str;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file);
        ButterKnife.bind(this);
        initPopup();
        fragments = createFragments();
        FilePagerAdapter adapter = new FilePagerAdapter(getSupportFragmentManager(), fragments);
        vpLocalFile.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive beside the current one, so their fragments keep
        // their views.
        vpLocalFile.setOffscreenPageLimit(3);
        tlLocalFile.setupWithViewPager(vpLocalFile);
        vpLocalFile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reloads the newly selected page; the cast relies on the fragments order.
                Fragment fragment = fragments.get(position);
                switch (position) {
                    case 0:
                        ((OfficeFragment) fragment).loadOfficeFiles(true);
                        break;
                    case 1:
                        ((PDFFragment) fragment).loadFiles(true);
                        break;
                    case 2:
                        ((PictureFragment) fragment).loadFiles(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Gives each tab 25 dp of margin on both sides.
        setTabIndicatorPadding(tlLocalFile, 25, 25);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Removing the dismiss listener first stops onDismiss from rotating the arrow and
        // reloading a fragment while the activity is being destroyed.
        if (popup != null && popup.getPopupWindow().isShowing()) {
            popup.getPopupWindow().setOnDismissListener(null);
            popup.dismiss();
        }
        super.onDestroy();
    }
}
