/*
 * Binds two views of a team list screen into the fields of TeamsFragment and sends clicks on the
 * create-team view to its onViewClicked method. The constructor looks up each view by id in the
 * given root view and fails if one is absent. unbind later clears both fields and the click
 * listener, and it may run only once per binding.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class TeamsFragment_ViewBinding implements Unbinder {
    private TeamsFragment target;

    /**
     * The view is also held here, because unbind clears target.createTeam before it removes the
     * click listener.
     */
    private View createTeamView;

    @UiThread
    public TeamsFragment_ViewBinding(final TeamsFragment target, View source) {
        this.target = target;

        View view;
        target.teamRecycleView = Utils.findRequiredViewAsType(source, R.id.teamRecycleView, "field 'teamRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.createTeam, "field 'createTeam' and method 'onViewClicked'");
        target.createTeam = Utils.castView(view, R.id.createTeam, "field 'createTeam'", LinearLayout.class);
        createTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamsFragment target = this.target;
        // A second unbind on the same binding ends here, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teamRecycleView = null;
        target.createTeam = null;

        createTeamView.setOnClickListener(null);
        createTeamView = null;
    }
}
