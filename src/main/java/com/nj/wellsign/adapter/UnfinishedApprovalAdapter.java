/*
 * Shows a list of approval drafts in which the row at position 0 is a panel of favourite templates
 * and every other row is one unfinished draft. All rows share one layout, and onBindViewHolder
 * shows one section, hides the other, then fills that section's nested RecyclerViews from lists
 * kept on the holder. Taps go out through a single ItemClickListener. The choose icon and the add
 * area report position 0, with the add area tagged "special", and a draft row reports its adapter
 * position. Every click handler does nothing while the listener is null.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.ui.fragment.approval.ApprovalDraftFragment;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedApprovalAdapter extends RecyclerView.Adapter<UnfinishedApprovalAdapter.ViewHolder>{

    private Context context;
    /**
     * Element 0 supplies only templateList; later elements supply name, fileList and headList. A
     * null list gives zero rows.
     */
    private List<ApprovalDraftData.DraftData> drafts;
    private ApprovalDraftFragment fragment;

    public UnfinishedApprovalAdapter(Context context, ApprovalDraftFragment fragment, List<ApprovalDraftData.DraftData> drafts) {
        this.context = context;
        this.drafts = drafts;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public UnfinishedApprovalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)  {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_approval_unifished,viewGroup,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final UnfinishedApprovalAdapter.ViewHolder holder, int i) {

        ApprovalDraftData.DraftData draftData = drafts.get(i);

        // A recycled holder can move between position 0 and draft positions, so both branches set
        // the visibility of both sections.
        if (i==0){
            /**
             * 常用模版
             */
            holder.rlFavorite.setVisibility(View.VISIBLE);
            holder.rlUnfinished.setVisibility(View.GONE);
            // Refilling the holder's list in place, rather than assigning a new one, keeps the
            // same instance that was handed to the nested adapter on its first bind.
            holder.templates.clear();
            holder.templates.addAll(draftData.templateList);

            // The nested adapter and its three-column grid are created once per holder; later
            // binds only notify it.
            if (holder.favoriteAdapter == null){
                holder.favoriteAdapter = new ChooseFavoriteApprovalAdapter(fragment,holder.templates,0);
                GridLayoutManager manager = new GridLayoutManager(context,3);
                holder.rvFavorite.setLayoutManager(manager);
                holder.rvFavorite.setAdapter(holder.favoriteAdapter);
            } else {
                holder.favoriteAdapter.notifyDataSetChanged();
            }

            // An empty template list hides the choose icon and shows the add area; INVISIBLE,
            // unlike GONE, keeps the hidden view's space.
            if (draftData.templateList.size()==0){
                holder.ivChoose.setVisibility(View.INVISIBLE);
                holder.rlAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivChoose.setVisibility(View.VISIBLE);
                holder.rlAdd.setVisibility(View.INVISIBLE);
            }

        } else {
            /**
             * 未完成
             */
            holder.rlUnfinished.setVisibility(View.VISIBLE);
            holder.rlFavorite.setVisibility(View.GONE);
            // On ACTION_UP the row's click handler is fired, so a tap inside the file list opens
            // the draft like a tap on the row, and this also happens when a drag ends; returning
            // false leaves the event to the list itself. The same forwarding is set up below for
            // the person grid.
            holder.rvFile.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        holder.rlUnfinished.performClick();
                    }
                    return false;
                }
            });
            holder.rvPerson.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        holder.rlUnfinished.performClick();
                    }
                    return false;
                }
            });
            holder.tvTitle.setText(draftData.name);

            // Both lists are cleared first so entries from a draft previously bound to this holder
            // do not remain.
            holder.files.clear();
            holder.persons.clear();
            holder.files.addAll(draftData.fileList);
            holder.persons.addAll(draftData.headList);

            if (holder.fileAdapter == null){
                holder.fileAdapter = new UnfinishedApprovalFileAdapter(R.layout.item_unfinished_approval_file,holder.files);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.rvFile.setLayoutManager(manager);
                holder.rvFile.setAdapter(holder.fileAdapter);
            } else {
                holder.fileAdapter.notifyDataSetChanged();
            }
            if (holder.personAdapter == null){
                holder.personAdapter = new UnfinishedApprovalPersonAdapter(R.layout.item_unfinished_approval_person,holder.persons);
                GridLayoutManager manager = new GridLayoutManager(context,4);
                holder.rvPerson.setLayoutManager(manager);
                holder.rvPerson.setAdapter(holder.personAdapter);
            } else {
                holder.personAdapter.notifyDataSetChanged();
            }
        }

        // Reports position 0 whichever row was bound, so the listener cannot tell rows apart by
        // position here.
        holder.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v,0);
                }
            }
        });
        
        holder.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // Both the add and choose taps report position 0, so this tag is the only
                    // thing that tells them apart; it is set on the add view itself and stays
                    // there afterwards.
                    v.setTag("special");
                    itemClickListener.onItemClick(v,0);
                }
            }
        });

        holder.rlUnfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (itemClickListener != null){
                   // Reads getAdapterPosition at tap time instead of the bound index i, so a row
                   // that has moved reports its current place; this can be
                   // RecyclerView.NO_POSITION (-1) while a layout is pending.
                   itemClickListener.onItemClick(v,holder.getAdapterPosition());
               } 
            }
        });

    }

    /**
     * Shared by all rows and read at tap time, so replacing it affects rows that are already
     * bound.
     */
    private ItemClickListener itemClickListener=null;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The template panel counts as an item, so a list with one element shows only the
        // favourite panel.
        return drafts == null?0:drafts.size();
    }

    public interface ItemClickListener{
        public void onItemClick(View view, int postion);
    }

    /**
     * canScrollHorizontally answers true only when both the flag and the parent class allow it;
     * the flag starts true. Being a non-static inner class, it needs an adapter instance to be
     * created.
     */
    public class MyLinearLayout extends LinearLayoutManager{
        private boolean horizontalScrollEnabled = true;

        public MyLinearLayout(Context context) {
            super(context);
        }

        public MyLinearLayout(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
        @Override
        public boolean canScrollHorizontally() {
            return horizontalScrollEnabled && super.canScrollHorizontally();
        }
    }


    /**
     * Holds the views of both sections plus, for each holder, the nested adapters and the lists
     * they display, so those objects live as long as the recycled row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * favorite
         */
        @BindView(R.id.rl_favorite) RelativeLayout rlFavorite;
        @BindView(R.id.tv_approval_title) TextView tvApprovalTitle;
        @BindView(R.id.iv_choose) ImageView ivChoose;
        @BindView(R.id.rv_favorite) RecyclerView rvFavorite;
        private ChooseFavoriteApprovalAdapter favoriteAdapter;

        /**
         * unfinished
         */
        @BindView(R.id.rl_unfinished) RelativeLayout rlUnfinished;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.rv_file) RecyclerView rvFile;
        @BindView(R.id.rv_person) RecyclerView rvPerson;
        private UnfinishedApprovalFileAdapter fileAdapter;
        private UnfinishedApprovalPersonAdapter personAdapter;
        private List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> files = new ArrayList<>();
        private List<List<String>> persons = new ArrayList<>();
        private List<ApprovalDraftData.DataBean.TemplateInfoBean> templates = new ArrayList<>();

        /**
         * add
         */
        @BindView(R.id.rl_add) RelativeLayout rlAdd;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field through the generated binding; all nine ids must exist
            // in the row layout.
            ButterKnife.bind(this,itemView);
        }
    }


}
