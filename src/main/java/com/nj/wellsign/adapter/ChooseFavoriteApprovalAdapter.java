/*
 * RecyclerView adapter for favorite approval templates, owned by an ApprovalDraftFragment. Each
 * row shows the template name and its icon on its flow color. Tapping the icon reads the row
 * position stored in the icon's view tag and passes it, with 0 as the first argument, to the
 * fragment's startTemplateApproval.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.ui.fragment.approval.ApprovalDraftFragment;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseFavoriteApprovalAdapter
        extends RecyclerView.Adapter<ChooseFavoriteApprovalAdapter.ViewHolder> {
    /**
     * The fragment scopes the Glide requests and receives the icon clicks.
     */
    private ApprovalDraftFragment fragment;

    private List<ApprovalDraftData.DataBean.TemplateInfoBean> templates;


    public ChooseFavoriteApprovalAdapter(ApprovalDraftFragment fragment, List<ApprovalDraftData.DataBean.TemplateInfoBean> templates, int id) {
        this.fragment = fragment;
        this.templates = templates;
    }

    @Override
    @NonNull
    public ChooseFavoriteApprovalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_submit, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ChooseFavoriteApprovalAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(templates.get(position).getName());
        // Glide may keep its request in a view's plain tag and rejects a foreign object there. So
        // the position tag is cleared before the load and written after it, and the click handler
        // reads the position of the item bound most recently.
        holder.ivFavorite.setTag(null);
        Glide.with(fragment).load(templates.get(position).getFlowIcon()).into(holder.ivFavorite);
        holder.ivFavorite.setTag(position);
        // parseColor throws IllegalArgumentException if the flow color string cannot be parsed.
        holder.ivFavorite.setBackgroundColor(Color.parseColor(templates.get(position).getFlowColor()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return templates == null ? 0 : templates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_favorite)
        AvatarImageView ivFavorite;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            // bind must run before the listener is attached, because it is what assigns
            // ivFavorite.
            ButterKnife.bind(this, view);
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag written in onBindViewHolder, not from the
                    // holder's adapter position.
                    Integer position = (Integer) v.getTag();
                    fragment.startTemplateApproval(0, position);
                }
            });
        }


    }
}
