/*
 * Shows the persons of one approval level as rows with a name, an avatar and a delete button. The
 * delete button carries its row position in its tag. A click forwards the adapter's level index
 * and that position to editLevelPerson on the host, which is chosen by mode. The level adapter
 * keeps levelIndex in step through setLevelIndex whenever it reuses this adapter for another
 * level.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.approval.EditApprovalTempletActivity;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;

import java.util.List;

public class AddApprovalPersonAdapter extends RecyclerView.Adapter<AddApprovalPersonAdapter.ViewHolder> {
    private Context context;
    /**
     * Read on every bind; the owning level holder refills this same list in place before it
     * refreshes the adapter.
     */
    private List<ApprovalTempletLevelPersonData.DataBean.StepListBean> steps;
    private int levelIndex;
    private int mode;//模式 1新增 2编辑

    public AddApprovalPersonAdapter(Context context, List<ApprovalTempletLevelPersonData.DataBean.StepListBean> steps, int levelIndex, int mode) {
        this.context = context;
        this.steps = steps;
        this.levelIndex = levelIndex;
        this.mode = mode;
    }

    @Override
    public AddApprovalPersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_add_approval_person, parent, false);
        return new AddApprovalPersonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(steps.get(position).getNickName());
        // The position is stored on the button so the single listener made in the holder can tell
        // which row was tapped. It is reset on each bind because holders are recycled.
        holder.ivDelete.setTag(position);

        // HeadImageUtils gets the first try. Glide loads the URL, with the default image as error
        // and placeholder, only when that call returns false.
        if (!HeadImageUtils.showHeadImage(context, steps.get(position).getHeadImage(), holder.headImg)) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head_image)
                    .placeholder(R.mipmap.default_head_image);
            Glide.with(context).load(steps.get(position).getHeadImage()).apply(options).into(holder.headImg);
        }
    }

    /**
     * Must be called before notifyDataSetChanged when this adapter is moved to another level;
     * otherwise deletes report the old level.
     */
    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aiv_head_image)
        AvatarImageView headImg;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes other than 1 and 2 ignore the click.
                    switch (mode) {
                        case 1:
                            ((AddNewApprovalActivity) context).editLevelPerson(levelIndex, (Integer) v.getTag());
                            break;
                        case 2:
                            ((EditApprovalTempletActivity) context).editLevelPerson(levelIndex, (Integer) v.getTag());
                            break;
                    }
                }
            });
        }
    }
}
