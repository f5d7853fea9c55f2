/*
 * Renders a grouped member list in which header rows and person rows are interleaved in one flat
 * list of ShowData. getItemViewType maps each entry to a top header (isSuspensionBar with type 0),
 * a secondary header (isSuspensionBar with any other type) or a person row, and onCreateViewHolder
 * picks the header or person layout from that. onBindViewHolder then casts the holder using the
 * same isSuspensionBar test, so the two must stay consistent. Person rows show name, avatar,
 * checked state and an optional per-position description, and their look is driven by isUpdate2_5
 * and the selectable flag.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.TeamAndContactUserListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;

import java.util.List;

public class AddApprovalLevelPersonAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TITLE_TOP = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_PERSON = 2;
    private static final int TYPE_NONE = 3;
    private List<TeamAndContactUserListData.DataBean.ShowData> items;
    private Context context;
    /**
     * When true, the list is used for picking members: updated users show their description, and
     * the current user's checkbox is drawn disabled.
     */
    private boolean selectable;

    public AddApprovalLevelPersonAdapter(Context context, boolean selectable, List<TeamAndContactUserListData.DataBean.ShowData> items) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list map to TYPE_NONE; onCreateViewHolder gives that type
        // the person layout, and onBindViewHolder returns early for it.
        if (items.size() > position) {
            TeamAndContactUserListData.DataBean.ShowData showData = items.get(position);
            if (showData.isSuspensionBar) {
                if (showData.type == 0)
                    return TYPE_TITLE_TOP;
                else
                    return TYPE_TITLE;
            } else {
                return TYPE_PERSON;
            }
        } else {
            return TYPE_NONE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips binding for a position past the list end, leaving that holder's views as they
        // were.
        if (items.size() <= position) {
            return;
        }
        TeamAndContactUserListData.DataBean.ShowData showData = items.get(position);
        if (showData.isSuspensionBar) {
            // Visibility and background are both set on every bind because a recycled header
            // holder may come from the other header kind.
            int viewType = showData.type;
            TitleHolder titleHolder = (TitleHolder) holder;
            if (viewType == 0) {
                titleHolder.primaryTitle.setVisibility(View.VISIBLE);
                titleHolder.primaryTitle.setText(showData.nickName);
                titleHolder.secondaryTitle.setVisibility(View.GONE);
                // Top headers use the darker of the two background greys, and secondary headers
                // the lighter one.
                titleHolder.titleLayout.setBackgroundColor(Color.parseColor("#E7E7E7"));
            } else {
                titleHolder.primaryTitle.setVisibility(View.GONE);
                titleHolder.secondaryTitle.setText(showData.nickName);
                titleHolder.secondaryTitle.setVisibility(View.VISIBLE);
                titleHolder.titleLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }
        } else {
            PersonHolder personHolder = (PersonHolder) holder;
            String pdStr;
            if (showData.showPD) {
                // The description is looked up by adapter position, not by an id, so PDMap keys
                // must match the entry's index in items; an entry at position 5, for example,
                // reads PDMap.get(5).
                pdStr = showData.PDMap.get(position);
                personHolder.pdText.setText(pdStr);
            } else {
                personHolder.pdText.setText("");
            }
            // A value of 1 gives the normal checkbox. Without selection, the status line is
            // removed and the description hidden but kept in the layout; with selection, the
            // status keeps its space and the description shows. Any other value shows the
            // not-updated status and the disabled checkbox.
            if (showData.isUpdate2_5 == 1) {
                if (!selectable) {
                    personHolder.statusText.setVisibility(View.GONE);
                    personHolder.pdText.setVisibility(View.INVISIBLE);
                } else {
                    personHolder.statusText.setVisibility(View.INVISIBLE);
                    personHolder.pdText.setVisibility(View.VISIBLE);
                }
                personHolder.checkBox.setButtonDrawable(R.drawable.approval_member_selector_normal);
            } else {
                personHolder.statusText.setVisibility(View.VISIBLE);
                personHolder.statusText.setText(R.string.not_updated);
                personHolder.pdText.setVisibility(View.INVISIBLE);
                personHolder.checkBox.setButtonDrawable(R.drawable.approval_member_selector_disable);
            }
            personHolder.nickName.setText(showData.nickName);
            // Taken from the model on each bind, so a recycled checkbox never carries over the
            // state of the row it showed before.
            personHolder.checkBox.setChecked(showData.isChecked);
            if (!HeadImageUtils.showHeadImage(context, showData.headImg, personHolder.headImg)) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_head_image)
                        .error(R.mipmap.default_head_image);
                Glide.with(context).load(showData.headImg).apply(options).into(personHolder.headImg);
            }
            // Runs after the isUpdate2_5 branch and overrides its drawable, so in selectable mode
            // the current user's row always gets the disabled checkbox. getUid must parse as a
            // long, or Long.parseLong throws NumberFormatException here.
            if (selectable && Long.parseLong(AppContext.userInfo.getUid()) == showData.uid) {
                personHolder.checkBox.setButtonDrawable(R.drawable.approval_member_selector_disable);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE_TOP || viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_suspension_bar, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_contact_item, parent, false);
            return new PersonHolder(view);
        }
    }

    public static class NoneHolder extends RecyclerView.ViewHolder {
        protected NoneHolder() {
            super(null);
        }
    }

    /**
     * Holds both title views; onBindViewHolder shows one and hides the other depending on the
     * header type.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView primaryTitle;
        TextView secondaryTitle;
        RelativeLayout titleLayout;

        public TitleHolder(View itemView) {
            super(itemView);
            primaryTitle = itemView.findViewById(R.id.tv_primary_title);
            secondaryTitle = itemView.findViewById(R.id.tv_secondary_title);
            titleLayout = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Views of a person row, looked up by id once when the holder is created and reused on every
     * rebind.
     */
    public static class PersonHolder extends RecyclerView.ViewHolder {
        TextView nickName;
        TextView pdText;
        TextView statusText;
        AvatarImageView headImg;
        CheckBox checkBox;

        public PersonHolder(View itemView) {
            super(itemView);
            nickName = itemView.findViewById(R.id.tv_person_name);
            pdText = itemView.findViewById(R.id.tv_personal_desc);
            headImg = itemView.findViewById(R.id.iv_head_avatar);
            checkBox = itemView.findViewById(R.id.cb_member_select);
            statusText = itemView.findViewById(R.id.tv_update_status);
        }
    }
}
