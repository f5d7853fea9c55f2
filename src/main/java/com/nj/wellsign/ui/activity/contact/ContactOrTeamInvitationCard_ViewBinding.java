/*
 * Connects the card activity's view fields and its onViewClicked handler to views in the layout,
 * and later undoes that connection. The constructor finds each view by id, casting it to its field
 * type, and routes clicks on the add button and the back image through debouncing listeners to
 * onViewClicked. unbind nulls the fields and listeners, and it can succeed only once per binding.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;

public class ContactOrTeamInvitationCard_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ContactOrTeamInvitationCard target;

    /**
     * Kept so unbind can remove the click listeners from these exact views.
     */
    private View addView;
    private View backView;

    @UiThread
    public ContactOrTeamInvitationCard_ViewBinding(final ContactOrTeamInvitationCard target, View source) {
        this.target = target;

        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AvatarImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvHqNum = Utils.findRequiredViewAsType(source, R.id.tv_hq_num, "field 'tvHqNum'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
        // tv_add is looked up once as a plain View, then cast, so the field and the listener share
        // one instance.
        addView = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(addView, R.id.tv_add, "field 'tvAdd'", TextView.class);
        // Filters rapid repeated clicks before forwarding to the activity, so a double tap does
        // not start the network call twice.
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlCard = Utils.findRequiredViewAsType(source, R.id.rl_card, "field 'rlCard'", RelativeLayout.class);
        // The back image has no field; it is bound only for its click listener.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactOrTeamInvitationCard target = this.target;
        // Throws on a second call instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImg = null;
        target.tvTitle = null;
        target.tvName = null;
        target.tvHqNum = null;
        target.tvPhone = null;
        target.tvMail = null;
        target.tvAdd = null;
        target.rlCard = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        addView.setOnClickListener(null);
        addView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
