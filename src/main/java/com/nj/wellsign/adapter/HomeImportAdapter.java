/*
 * Binds FileImport items to rows of a multi-type list, where the view type picks both the layout
 * and what a bind does. Plain rows (type 0) show name, date, source and sign state, and wire
 * clicks, swipe-menu actions and selection to the listeners of the base class. Binding an upload
 * (1) or download (2) row also starts its transfer, and an AppContext red-dot key per UUID marks
 * it as running so later rebinds don't start it again. Transfer callbacks, some in helper classes
 * of this package, write the result into the item and localDb, then rebind the row through
 * notifyItemChanged.
 */
package com.nj.wellsign.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.core.utils.DateFormat;
import com.nj.wellsign.core.utils.DateUtils;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class HomeImportAdapter extends BaseFileListAdapter<FileImport, BaseViewHolder> {
    /**
     * Local store of import records; it is package-visible so the transfer callbacks can persist
     * fileResult by getLocalSearchId().
     */
    final FileImportManager localDb;

    /**
     * Types 3 and 6 share the failed layout; the callbacks set fileResult to 3 after a failed
     * upload and to 6 after a failed download.
     */
    public HomeImportAdapter(List<FileImport> data) {
        super(data);
        addItemType(0, R.layout.item_home_import);
        addItemType(3, R.layout.item_home_import_failed);
        addItemType(6, R.layout.item_home_import_failed);
        addItemType(1, R.layout.item_home_import_upload);
        addItemType(2, R.layout.item_home_import_download);
        addItemType(4, R.layout.item_home_import_translate);
        addItemType(5, R.layout.item_home_import_wait);
        AppInitializer.init();
        localDb = FileImportManager.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder holder, FileImport item) {

        holder.setText(R.id.tv_studyType,item.getFileName());
        // getDate() is parsed as a long; when it is null, not a number or can't be formatted, the
        // fixed fallback text is shown instead.
        try {
            holder.setText(R.id.tv_studySubType,DateUtils.INSTANCE.format(Long.parseLong(item.getDate()), DateFormat.ShortDateTime.INSTANCE));
        }catch (Exception e) {
            holder.setText(R.id.tv_studySubType,"2010-01-01 00:00");
        }
        holder.setText(R.id.tv_studyLabel,"来自:"+item.getComeFrom());
        TextView tv_status= holder.getView(R.id.tv_status);
        // Locked items show a fixed status label with a lock icon on the right and, on type 0
        // rows, hide the edit icon; unlocked rows show the signed or unsigned text and clear any
        // icon a recycled row still had.
        if(item.isLocked()){
            tv_status.setText("审批");
            tv_status.setTextColor(Color.WHITE);
            tv_status.setBackgroundResource(R.drawable.sign_state_shape);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_import_locked);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; with empty bounds nothing would show.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_status.setCompoundDrawables(null,null,drawable,null);

            if(holder.getItemViewType() == 0){
                holder.getView(R.id.iv_edit).setVisibility(View.GONE);
            }
        }else{
            // Set back to visible because a recycled type 0 row may have hidden it for a locked
            // item.
            if(holder.getItemViewType() == 0){
                holder.getView(R.id.iv_edit).setVisibility(View.VISIBLE);
            }
            if(item.getSignStatus()==1){
                tv_status.setText(R.string.home_import_signed);
                tv_status.setTextColor(Color.WHITE);
                tv_status.setBackgroundResource(R.drawable.sign_state_shape);
            }else{
                tv_status.setText(R.string.home_import_unsigned);
                tv_status.setTextColor(Color.parseColor("#666666"));
                tv_status.setBackgroundResource(R.drawable.signed_state_shape);
            }
            tv_status.setCompoundDrawables(null,null,null,null);
        }

        switch (holder.getItemViewType()) {
            case 0:
                ConstraintLayout itemLayout=holder.getView(R.id.layout_item);
                holder.getView(R.id.tv_studySubType).setVisibility(View.VISIBLE);
                ImageView navArrow=holder.getView(R.id.nav_arrow);
                // Files (getIsFolder() == 0) hide the arrow and the extra text views and indent
                // the name 15 dp; folders show them with a 5 dp indent and the folder background.
                // Both branches set the same properties, so a recycled row keeps nothing from its
                // previous item.
                if (item.getIsFolder() == 0) {
                    int isOpened = item.isOpened;
                    navArrow.setBackgroundResource(R.drawable.ic_nav_file);
                    holder.setGone(R.id.tab5, true);
                    holder.setGone(R.id.tv_status, true);
                    holder.setGone(R.id.tv_studyLabel, true);
                    holder.setGone(R.id.tv_studySubType, true);
                    itemLayout.setBackgroundResource(R.color.colorWhite);
                    TextView fileName=holder.getView(R.id.tv_studyType);
                    ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)fileName.getLayoutParams();
                    int marginLeft= DensityUtils.dpToPx(mContext,15.0f);
                    params.leftMargin=marginLeft;
                    fileName.setLayoutParams(params);
                    navArrow.setVisibility(View.GONE);
                } else{
                    navArrow.setBackgroundResource(R.drawable.ic_nav_folder);
                    holder.setGone(R.id.tab5, false);
                    holder.setGone(R.id.tv_status, false);
                    holder.setGone(R.id.tv_studyLabel, false);
                    holder.setGone(R.id.tv_studySubType, false);
                    itemLayout.setBackgroundResource(R.color.colorFolderBackground);
                    TextView fileName=holder.getView(R.id.tv_studyType);
                    ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)fileName.getLayoutParams();
                    int marginLeft= DensityUtils.dpToPx(mContext,5.0f);
                    params.leftMargin=marginLeft;
                    fileName.setLayoutParams(params);
                    navArrow.setVisibility(View.VISIBLE);
                }
                CheckBox cb = holder.getView(R.id.cb_box);
                boolean isCanChoose;
                isCanChoose = item.isLocked()?item.isCanChoose():item.isCanChoose();

                // Alpha only changes the look: 0.3 when isCanChoose() is false, full otherwise.
                cb.setAlpha(1.0f);
                if(isCanChoose) {
                    cb.setAlpha(1.0f);
                }else{
                    cb.setAlpha(0.3f);
                }

                EasySwipeMenuLayout swipeLayout = holder.getView(R.id.easyswipemenulayout);
                // Left swipe is turned off while editMode is set and turned back on otherwise;
                // both modes use the same button drawable.
                if(editMode) {
                        Log.e("isMultipleState",""+editMode);
                                 swipeLayout.setCanLeftSwipe(false);
                                 cb.setButtonDrawable(R.drawable.morentubiao);
                }else {
                    Log.e("isMultipleState",""+editMode);
                    swipeLayout.setCanLeftSwipe(true);
                    cb.setButtonDrawable(R.drawable.morentubiao);
                }

                // The listeners read holder.getLayoutPosition() at click time rather than the bind
                // position, so they stay correct after rows move without a rebind.
                holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onItemClick(swipeLayout, holder.getLayoutPosition(),item);
                    }
                });
                holder.getView(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onDelete(swipeLayout, holder.getLayoutPosition(),item);
                    }
                });
                holder.getView(R.id.menu_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onMore(swipeLayout, holder.getLayoutPosition(),item);
                    }
                });

                // The stored state is applied while no listener is attached, so rebinding a
                // recycled row does not run it.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(item.getIsSelected() == 1);
                if (null != checkListener) {
                    // Only attached when the base class has a checkListener; without one the box
                    // toggles without updating the item.
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // canSelect gates every change. When it refuses, the box is set back
                            // to the stored state; that setChecked calls this listener again, and
                            // if canSelect still refuses, the second pass changes nothing and the
                            // recursion stops.
                            if (selectListener.canSelect(item.getIsFolder(), false)) {
                                Log.e("onCheckedChanged","11111");
                                item.setIsSelected(isChecked ? 1 : 0);
                                checkListener.onCheckedChanged(buttonView, isChecked);
                                // Folder rows keep the folder background; only file rows get the
                                // highlight when selected.
                                if (item.getIsFolder() == 0) {
                                    if (item.getIsSelected() == 1) {
                                        itemLayout.setBackgroundResource(R.color.colorWhiteSmoke);
                                    } else {
                                        itemLayout.setBackgroundResource(R.color.colorWhite);
                                    }
                                }
                            } else {
                                cb.setChecked(item.getIsSelected() == 1);
                                if (item.getIsFolder() == 0) {
                                    if (item.getIsSelected() == 1) {
                                        itemLayout.setBackgroundResource(R.color.colorWhiteSmoke);
                                    } else {
                                        itemLayout.setBackgroundResource(R.color.colorWhite);
                                    }
                                }
                            }
                        }
                    });
                }
                // The box already holds this value, so this call changes nothing and fires no
                // listener.
                cb.setChecked(item.getIsSelected() == 1);
                // Measuring with UNSPECIFIED gives the row's natural height, which is copied to
                // the swipe menu so its buttons match the row. The height differs between items;
                // for example, files hide three text views.
                itemLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                int itemLayoutHeight=itemLayout.getMeasuredHeight();
                LinearLayout lineLayout=holder.getView(R.id.menu_layout);
                ViewGroup.LayoutParams par = lineLayout.getLayoutParams();
                par.height = itemLayoutHeight;
                lineLayout.setLayoutParams(par);
                // This replaces the background chosen above only for type 0 rows with
                // getIsFolder() == 0.
                if (item.getIsFolder() == 0 && item.getIsSelected() == 1) {
                    itemLayout.setBackgroundResource(R.color.colorWhiteSmoke);
                } else if (item.getIsFolder() == 0) {
                    itemLayout.setBackgroundResource(R.color.colorWhite);
                }
                break;
            case 2: {
                // Reset first so a recycled row doesn't show an earlier value. A bind of a type 2
                // row starts a download call unless the row's download is already running.
                holder.setProgress(R.id.importProgress,0);
                // The tag ties the bar to this item; ProgressRunnable compares it by identity
                // before drawing.
                holder.getView(R.id.importProgress).setTag(item);
                String path = AppContext.userInfo.getImportDir() + "/" + item.getFileName() +".pdf";
                // null2Length0 turns a null local URL into an empty string before it is passed to
                // download and kept for ProgressRunnable.
                String localUrl = com.blankj.utilcode.util.StringUtils.null2Length0(item.getLocalUrl());
                if (AppContext.containsRedDotKey(item.getUUID())) break;
                AppContext.addRedDotKey(item.getUUID());
                // The listener casts mContext to Activity to post progress on the UI thread, so
                // the adapter must be bound with an Activity context.
                FileTransferUtils.download(
                        mContext,
                        item.getRemoteUrl(),
                        item.getFileName(),
                        localUrl,
                        new FileProcessListener(this,holder,item,localUrl,mContext)
                );
            }
            break;
            case 4:
                // Returns false, so touches here are not consumed and go on to the view's own
                // touch handling.
                holder.getView(R.id.ll_translate).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                break;
            case 1: {
                Log.e("UPLOAD","animator");
                // getFileSize() is a string that must parse as a long, or convert throws
                // NumberFormatException.
                holder.setText(R.id.tv_size,""+ FileUtils.formatFileSize(Long.parseLong(item.getFileSize())));
                ImageView action = holder.getView(R.id.btn_import);
                // Spins one full turn per 500 ms at constant speed. A repeat count of -1 is
                // ValueAnimator.INFINITE, so it spins until a callback cancels it or a rebind of
                // the view starts its next spinner.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(action, "rotation", 0f, 360f);
                animator.setAutoCancel(true);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(500);
                //让动画开始播放
                animator.start();
                //设置动画播放的次数
                animator.setRepeatCount(-1);
                // A row that already has a remote URL uploads straight to it and finishes on that
                // callback. A row without one goes through uploadToOss, and FileUploadListener
                // then submits the result to the server before the row is done.
                if (item.getRemoteUrl() != null && !item.getRemoteUrl().equals("")) {
                    Log.e("test1","update");
                    // Items whose UUID has a red-dot key (an upload already running) start no
                    // transfer. The break leaves the switch with the spinner still running.
                    if (AppContext.containsRedDotKey(item.getUUID())) break;
                    AppContext.addRedDotKey(item.getUUID());
                    // The row's index is looked up again when the callback runs, since rows may
                    // have moved after this bind.
                    FileTransferUtils.uploadToRemote(mContext, item.getLocalUrl(), item.getRemoteUrl(), new UploadCallback() {

                        @Override
                        public void onSuccess(String remoteUrl) {
                            // Removing the key lets a later bind restart the upload; result 0 is
                            // saved on the item and in localDb before the rebind.
                            AppContext.removeRedDotKey(item.getUUID());
                            item.setFileResult(0);
                            localDb.updateResult(0, item.getLocalSearchId());
                            notifyItemChanged(getData().indexOf(item));
                            try {
                                animator.cancel();
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancel() {


                        }

                        @Override
                        public void onFailure() {
                            // Frees the key so a retry can start, marks result 3 and rebinds the
                            // row.
                            AppContext.removeRedDotKey(item.getUUID());
                            item.setFileResult(3);
                            notifyItemChanged(getData().indexOf(item));
                            animator.cancel();
                        }
                    });
                } else {
                    if (AppContext.containsRedDotKey(item.getUUID())) break;
                    AppContext.addRedDotKey(item.getUUID());
                    FileTransferUtils.uploadToOss(
                            mContext,
                            item,
                            new FileUploadListener(this,item,animator)
                    );
                }
            }
            break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A payload carries only a download's progress, so it updates the bar without the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The first payload must be an Integer; it is unboxed to the new progress value.
            int progress = (int) payloads.get(0);
            ProgressBar pieceProgress = holder.getView(R.id.importProgress);
            // Only rows whose layout has the progress bar take the update.
            if (pieceProgress != null) {
                holder.setProgress(R.id.importProgress, progress);
            }
        }
    }

}
