/*
 * Renders an approval workflow as a vertical list of levels. Each row shows a 1-based level number
 * and a nested list of that level's people, handled by TobeSignedApprovalLevelPersonAdapter. Each
 * bind refills the holder's own user list, creates or reuses the nested adapter, and gives it a
 * stage computed from the row position versus currentLevel, plus workflowStatus. It then chooses
 * the connector lines and a gray or red style. workflowStatus and currentLevel are read on every
 * bind, so changes to them show only after a rebind.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//审批详情中每个审批层级里的人信息的adapter
public class TobeSignedApprovalLevelApapter extends RecyclerView.Adapter<TobeSignedApprovalLevelApapter.ViewHolder> {
    private Context context;
    /**
     * One inner list per approval level, in level order; row position indexes it, so position 0 is
     * level 1. The constructor keeps this reference rather than copying the list.
     */
    private List<List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean>> levels;

    //审批流状态
    public int workflowStatus = 1;
    //当前审批级别
    public int currentLevel = 0;//默认是0

    public TobeSignedApprovalLevelApapter(Context context, List<List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean>> levels) {
        this.context = context;
        this.levels = levels;

    }

    //判断当前一级中是否有人填写了意见
    private boolean hasAnyComment(int currentLevel) {
        // Stops at the first user whose comment StringUtils.isEmpty rejects. An empty level gives
        // false, and an index outside levels throws from get.
        List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean> usersAtTheLevel = levels.get(currentLevel);
        boolean hasAnyComment = false;
        for (ApprovalDetailData.DataBean.WorkflowBean.UserListBean userListBean : usersAtTheLevel) {
            if (!StringUtils.isEmpty(userListBean.comment)) {
                hasAnyComment = true;
                break;
            }
        }
        return hasAnyComment;
    }

    @Override
    public TobeSignedApprovalLevelApapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_level, parent, false);
        ViewHolder myHolder = new ViewHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The number shown is position plus one, so position 2 reads 3.
        holder.tvLevel.setText((position + 1) + "");
        // The list object is refilled in place rather than replaced, because the nested adapter
        // holds a reference to holder.users. A recycled holder therefore shows the new level's
        // people after notifyDataSetChanged.
        holder.users.clear();
        holder.users.addAll(levels.get(position));

        // The nested adapter and layout manager are built only on a holder's first bind; later
        // binds just update them. Stage comes from position versus currentLevel: with currentLevel
        // 1, position 0 gets 0, position 1 gets 1 and position 2 gets 2.
        if (holder.personAdapter == null) {
            holder.personAdapter = new TobeSignedApprovalLevelPersonAdapter(context, holder.users);
            //是否显示评论图标
            holder.personAdapter.canComment = workflowStatus;
            //设置状态
            if (position == currentLevel) {
                //当前级别
                holder.personAdapter.stage = 1;
            } else if (position < currentLevel) {
                //低于当前级别
                holder.personAdapter.stage = 0;
            } else {
                //高于当前级别
                holder.personAdapter.stage = 2;
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rvLevel.setLayoutManager(linearLayoutManager);
            holder.rvLevel.setAdapter(holder.personAdapter);
        } else {
            //设置状态
            if (position == currentLevel) {
                //当前级别
                holder.personAdapter.stage = 1;
            } else if (position < currentLevel) {
                //低于当前级别
                holder.personAdapter.stage = 0;
            } else {
                //高于当前级别
                holder.personAdapter.stage = 2;
            }
            holder.personAdapter.canComment = workflowStatus;
            // Needed because the shared users list was refilled above and the stage may have
            // changed.
            holder.personAdapter.notifyDataSetChanged();
        }

        // After 100 ms the nested list is measured with unspecified specs, giving its full content
        // size. rlRoot then gets new params of match-parent width and exactly that height, which
        // replace any params it had.
        holder.rvLevel.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int widthMearureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightMearureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.rvLevel.measure(widthMearureSpec, heightMearureSpec);
                int mMeasuredWidth = holder.rvLevel.getMeasuredWidth();
                int mMeasuredHeight = holder.rvLevel.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holder.rvLevel.getMeasuredHeight());
                holder.rlRoot.setLayoutParams(layoutParams);
            }
        }, 100);


        //设置item背景
        if (position + 1 == levels.size()) {
            //final 一级
            holder.leftLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.rightLine.setVisibility(View.INVISIBLE);

            // A level is drawn gray when it lies before currentLevel, when workflowStatus is 3, or
            // when anyone at it has commented; otherwise it is drawn red. The last level uses
            // drawables rather than flat colors.
            if (position < currentLevel || workflowStatus == 3 || hasAnyComment(position)) {
                holder.rlRoot.setBackgroundResource(R.drawable.to_sign_bg_bottom);
                holder.redLine.setBackgroundColor(Color.parseColor("#666666"));
                holder.tvLevel.setBackgroundResource(R.drawable.to_sign_icon_gray_bg);
                // With a single level, maskLine is shown light gray here and white in the red
                // branch.
                if (levels.size() ==1) {
                    holder.maskLine.setVisibility(View.VISIBLE);
                    holder.maskLine.setBackgroundColor(Color.parseColor("#F1F1F1"));
                }
            } else {
                holder.rlRoot.setBackgroundResource(R.drawable.to_sign_bg_button);
                holder.redLine.setBackgroundColor(Color.parseColor("#DF4247"));
                holder.tvLevel.setBackgroundResource(R.drawable.to_sign_icon_red_bg);
                if (levels.size() ==1) {
                    holder.maskLine.setVisibility(View.VISIBLE);
                    holder.maskLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

            }

        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
            // The second-to-last level hides its bottom line. With three levels, position 1 hides
            // it and position 0 keeps it.
            if (position + 1 + 1 == levels.size()) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            holder.rightLine.setVisibility(View.VISIBLE);

            // Same gray-or-red test as for the last level, but rlRoot is colored directly.
            if (position < currentLevel || workflowStatus == 3 || hasAnyComment(position)) {
                //不是final 一级  非审批中
                holder.redLine.setBackgroundColor(Color.parseColor("#666666"));
                holder.rlRoot.setBackgroundColor(Color.rgb(241, 241, 241));//#f1f1f1
                holder.tvLevel.setBackgroundResource(R.drawable.to_sign_icon_gray_bg);
            } else {
                holder.redLine.setBackgroundColor(Color.parseColor("#DF4247"));
                holder.rlRoot.setBackgroundColor(Color.rgb(255, 255, 255));//#ffffff
                holder.tvLevel.setBackgroundResource(R.drawable.to_sign_icon_red_bg);
            }

        }
    }

    @Override
    public int getItemCount() {
        if (levels == null) {
            return 0;
        }
        return levels.size();
    }

    /**
     * Inner row holder whose annotated views ButterKnife fills in the constructor; users and
     * personAdapter stay with the holder across recycling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.rv_level)
        RecyclerView rvLevel;
        @BindView(R.id.left_line)
        View leftLine;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.right_line)
        View rightLine;
        @BindView(R.id.red_line)
        View redLine;
        @BindView(R.id.mask_line)
        View maskLine;

        /**
         * Shared by reference with personAdapter, so it is changed in place and never reassigned.
         */
        private List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean> users = new ArrayList<>();
        private TobeSignedApprovalLevelPersonAdapter personAdapter;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
