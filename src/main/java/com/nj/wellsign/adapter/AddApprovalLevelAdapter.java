/*
 * Lists approval levels, one row per inner list of step persons, each row numbered from 1 and
 * holding a nested horizontal list of its persons. Each holder keeps its own list of the level's
 * persons and a single AddApprovalPersonAdapter over that list, reused when the holder is
 * recycled. The add button and the nested delete buttons call editLevelPerson on the hosting
 * context. That context must be an AddNewApprovalActivity in mode 1 or an
 * EditApprovalTempletActivity in mode 2.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.approval.EditApprovalTempletActivity;

import java.util.ArrayList;
import java.util.List;

public class AddApprovalLevelAdapter extends RecyclerView.Adapter<AddApprovalLevelAdapter.ViewHolder> {
    /**
     * The outer index is the level position and each inner list holds the persons at that level;
     * rows render whatever the outer list holds at bind time.
     */
    private List<List<ApprovalTempletLevelPersonData.DataBean.StepListBean>> levels;
    private Context context;
    private int mode;//模式 1新增 2编辑
    public AddApprovalLevelAdapter(Context context, int mode, List<List<ApprovalTempletLevelPersonData.DataBean.StepListBean>> levels) {
        this.context = context;
        this.levels = levels;
        this.mode = mode;
    }

    @Override
    public AddApprovalLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_add_approval_level, parent, false);
        return new AddApprovalLevelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<ApprovalTempletLevelPersonData.DataBean.StepListBean> levelPersons = levels.get(position);
        // Level labels are one-based, so position 0 shows 1 and position 2 shows 3.
        holder.tvLevel.setText(String.valueOf(position + 1));
        // The nested adapter was built over holder.persons, so that list is refilled in place
        // rather than replaced; a new list would leave the nested adapter showing stale data.
        holder.persons.clear();
        holder.persons.addAll(levels.get(position));
        holder.levelIndex = position;
        // The nested adapter and its horizontal layout manager are created once per holder. On a
        // rebind only the level index is updated and the nested list refreshed, so delete clicks
        // report the level now shown.
        if (null == holder.personAdapter) {
            holder.personAdapter = new AddApprovalPersonAdapter(context, holder.persons, position, mode);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvPerson.setLayoutManager(layoutManager);
            holder.rvPerson.setAdapter(holder.personAdapter);
        } else {
            holder.personAdapter.setLevelIndex(position);
            holder.personAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so any recycled holder can take any level.
        return 100;
    }

    @Override
    public int getItemCount() {
        return levels == null ? 0 : levels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.rv_person)
        RecyclerView rvPerson;
        @BindView(R.id.iv_add_person)
        ImageView ivAddPerson;

        /**
         * Rewritten on every bind so the add button reports the level currently shown, not the one
         * the holder was first bound to.
         */
        private int levelIndex;
        private AddApprovalPersonAdapter personAdapter;

        private List<ApprovalTempletLevelPersonData.DataBean.StepListBean> persons = new ArrayList<>();

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivAddPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes -1 first and the level index second; any mode other than 1 or 2
                    // ignores the click.
                    switch (mode) {
                        case 1:
                            ((AddNewApprovalActivity) context).editLevelPerson(-1, levelIndex);
                            break;
                        case 2:
                            ((EditApprovalTempletActivity) context).editLevelPerson(-1, levelIndex);
                            break;
                    }
                }
            });
        }
    }
}
