/*
 * Binds the member page's views and click handlers in the way ButterKnife expects, and clears them
 * again. The constructor looks up each required view by id and stores it in the activity's field.
 * For the switch, the remove label and the back button it attaches debouncing listeners that
 * forward to onViewClicked. unbind nulls those fields and detaches the listeners, so late network
 * callbacks in the activity find null views.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;

/**
 * ButterKnife.bind in the activity creates an instance of this class. The activity keeps it as its
 * Unbinder and calls unbind once, from onDestroy.
 */
public class TeamOrContactMemberActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared on the first unbind. A null value marks the binding as
     * already released.
     */
    private TeamOrContactMemberActivity target;

    /**
     * The three views that got click listeners are kept here so unbind can detach them, including
     * the back button, which has no field of its own.
     */
    private View setAdminSwitchView;
    private View backView;
    private View removeView;

    @UiThread
    public TeamOrContactMemberActivity_ViewBinding(final TeamOrContactMemberActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent from the layout or has the wrong type.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AvatarImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.personIdTv = Utils.findRequiredViewAsType(source, R.id.personId_tv, "field 'personIdTv'", TextView.class);
        target.adminLayout = Utils.findRequiredViewAsType(source, R.id.adminLayout, "field 'adminLayout'", RelativeLayout.class);
        // One lookup serves both the field and the click method, so the switch is cast and stored
        // before its listener is attached.
        view = Utils.findRequiredView(source, R.id.setAdminSwitch, "field 'setAdminSwitch' and method 'onViewClicked'");
        target.setAdminSwitch = Utils.castView(view, R.id.setAdminSwitch, "field 'setAdminSwitch'", Switch.class);
        setAdminSwitchView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not send two
        // admin or remove requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        target.departmentTv = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentTv'", TextView.class);
        target.positionTv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.remove_tv, "field 'removeTv' and method 'onViewClicked'");
        target.removeTv = Utils.castView(view, R.id.remove_tv, "field 'removeTv'", TextView.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
        // The back view is only clicked and never read, so it is looked up without a field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamOrContactMemberActivity target = this.target;
        // A second call throws instead of passing silently, so onDestroy must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field of the activity is null. That is what the activity's
        // callbacks test before they touch a view.
        target.headImg = null;
        target.nameTv = null;
        target.personIdTv = null;
        target.adminLayout = null;
        target.setAdminSwitch = null;
        target.phoneTv = null;
        target.departmentTv = null;
        target.positionTv = null;
        target.removeTv = null;
        target.line1 = null;
        target.line2 = null;

        // Detaching the listeners drops their references to the activity, so a kept view can no
        // longer call onViewClicked on a destroyed page.
        setAdminSwitchView.setOnClickListener(null);
        setAdminSwitchView = null;
        removeView.setOnClickListener(null);
        removeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
