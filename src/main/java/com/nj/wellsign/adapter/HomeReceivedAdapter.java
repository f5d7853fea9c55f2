/*
 * Binds the home list of received files, choosing one of five row layouts by the item's view type
 * 0–4. Every row first gets the shared header of title, update time, sender and a sign-state
 * badge, and then the branch for its type adds its own behavior. Type 0 rows carry selection
 * checkboxes tied to the inherited editMode and checkListener. Type 1 rows download the remote
 * file when it is missing locally and report progress and results back into the adapter's data.
 * Type 4 rows spin an icon while the local file is uploaded and then imported, and a red-dot key
 * set in AppContext, keyed by item UUID, keeps a row that is already uploading from being started
 * again on rebind.
 */
package com.nj.wellsign.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.ImportCheckCallback;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.core.utils.DateFormat;
import com.nj.wellsign.core.utils.DateUtils;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Rows are FileReceived items held by BaseFileListAdapter, and all per-row work happens in convert
 * each time RecyclerView binds or rebinds a holder.
 */
public class HomeReceivedAdapter extends BaseFileListAdapter<FileReceived, BaseViewHolder> {

    /**
     * Registers the layout for each view type; an item's view type picks both its layout and its
     * branch in convert, and a type outside 0–4 has no layout registered here.
     */
    public HomeReceivedAdapter(List<FileReceived> data) {
        super(data);
        addItemType(0, R.layout.item_home_received_pdf);
        addItemType(1, R.layout.item_home_received_word);
        addItemType(2, R.layout.item_home_received_excel);
        addItemType(3, R.layout.item_home_received_ppt);
        addItemType(4, R.layout.item_home_received_image);

    }

    @Override
    protected void convert(BaseViewHolder holder, FileReceived item) {
        holder.setText(R.id.tv_title, item.getFileName());
        try {
            // updateTime is formatted as a short date-time; any exception from formatting falls
            // back to the fixed text below instead of aborting the bind.
            holder.setText(R.id.tv_create_time_received, DateUtils.INSTANCE.format(item.getUpdateTime(), DateFormat.ShortDateTime.INSTANCE));
        } catch (Exception e) {
            holder.setText(R.id.tv_create_time_received, "2010-01-01 00:00");
        }
        holder.setText(R.id.tv_reveive, "发送人:" + item.getSender());
        TextView tvstate = holder.getView(R.id.tv_state);
        // A sign state of exactly "1" shows the waiting-to-sign badge with white text; every other
        // value shows the signed badge in gray.
        if (item.getSignState().equals("1")) {
            tvstate.setText(R.string.sd_waiting_sign);
            tvstate.setTextColor(0xffffffff);
            tvstate.setBackgroundResource(R.drawable.sign_state_shape);
        } else {
            tvstate.setText(R.string.sd_signed);
            tvstate.setTextColor(Color.parseColor("#999999"));
            tvstate.setBackgroundResource(R.drawable.signed_state_shape);
        }
        switch (holder.getItemViewType()) {
            case 0:
                // fileSize is a string and must hold a decimal number, since Long.valueOf throws
                // NumberFormatException otherwise; the byte count is then formatted for display.
                holder.setText(R.id.tv_size, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                final ConstraintLayout layout = holder.getView(R.id.cl_layout);

                // Registering these child ids lets the adapter's item-child-click listener receive
                // taps on the row body and on the delete and sign buttons.
                holder.addOnClickListener(R.id.cl_layout)
                        .addOnClickListener(R.id.btn_delete)
                        .addOnClickListener(R.id.btn_sign);
                final CheckBox checkBox = holder.getView(R.id.ck_item);
                EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.ll_content);
                // In edit mode left swipe is turned off so the swipe menu cannot open while rows
                // are being selected; the checkbox drawable is the same in both modes.
                if (editMode) {
                    checkBox.setButtonDrawable(R.drawable.morentubiao);
                    easySwipeMenuLayout.setCanLeftSwipe(false);
                } else {
                    easySwipeMenuLayout.setCanLeftSwipe(true);
                    checkBox.setButtonDrawable(R.drawable.morentubiao);
                }
                // The listener is attached only when a checkListener exists; it stores the new
                // state into the item as 1 or 0, forwards the event, and shades the row to match.
                if (checkListener != null) {
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.setIsSelected((isChecked) ? 1 : 0);
                            checkListener.onCheckedChanged(buttonView, isChecked);
                            if (item.getIsSelected() == 1) {
                                layout.setBackgroundResource(R.color.colorWhiteSmoke);
                            } else {
                                layout.setBackgroundResource(R.color.colorWhite);
                            }
                        }
                    });
                }
                // Restores the checkbox from the item's stored selection so a recycled view shows
                // this row's state; when the state changes, setChecked runs the listener just
                // attached, which writes the same value back and recolors the row.
                checkBox.setChecked((item.getIsSelected() == 1) ? true : false);
                // The read flag picks the selected ring icon; unread rows get the default ring.
                holder.setImageResource(R.id.id_circle_flag, item.getRead() ? R.mipmap.ring_select : R.mipmap.ring_default);
                break;
            case 1:
                holder.setText(R.id.tv_size, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                // The row's item is tagged on itemView under the pb_word key; progress callbacks
                // compare that tag by identity, so once the holder is recycled for another row
                // this download no longer moves its progress bar.
                holder.itemView.setTag(R.id.pb_word, item);
                // The download starts only when no file exists at the local url; once the file is
                // on disk, rebinding the row starts nothing.
                if (!new File(item.getLocalUrl()).exists()) {
                    FileTransferUtils.download(mContext, item.getRemoteUrl(), item, new ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            if (holder.itemView.getTag(R.id.pb_word) == item) {
                                holder.setProgress(R.id.pb_word, progress);
                            }
                            // At 100%, a local broadcast carries the remote url as "ossPath", and
                            // the rows now standing for that remote url (a reload may have
                            // replaced this row's object) are marked result 0 and rebound.
                            if (progress == 100) {
                                Intent intent = new Intent("com.nj.wellsign.home_receive.file.LOCAL_BROADCAST");
                                intent.putExtra("ossPath", item.getRemoteUrl());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                for (FileReceived row : getData()) {
                                    if (row.getRemoteUrl().equals(item.getRemoteUrl())) {
                                        row.setFileResult(0);
                                        notifyItemChanged(getData().indexOf(row));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A failed download marks result 2 on the rows now standing for this
                            // remote url and rebinds them.
                            for (FileReceived row : getData()) {
                                if (row.getRemoteUrl().equals(item.getRemoteUrl())) {
                                    row.setFileResult(2);
                                    notifyItemChanged(getData().indexOf(row));
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // Only when the user type is 0 does a finished download count as an
                            // import: the remote url is checked against this user's import
                            // records, and only a url not yet imported is recorded and passed to
                            // updateFileImportRemainTimes with 1, which on success reports the
                            // remaining count in a toast.
                            if (AppContext.userInfo.getUserType() == 0) {
                                final FileImportManager fileImportManager = new FileImportManager();
                                fileImportManager.checkImported(item.getRemoteUrl(), AppContext.userInfo.getUid(), new ImportCheckCallback() {
                                    @Override
                                    public void onResult(boolean isImport) {
                                        if (!isImport) {
                                            fileImportManager.saveImportRecord(item.getRemoteUrl(),
                                                    AppContext.userInfo.getUid(), item.getFileName());
                                            CheckUserUtils.updateFileImportRemainTimes(mContext, 1, new CheckUserUtils.updateFileImportRemainTimesCallback() {
                                                @Override
                                                public void onFinished(boolean isSuccess, int remainTimes) {
                                                    if (isSuccess) {
                                                        Log.e("HomeMyReceiveFragment", "剩余可导入次数" + remainTimes);
                                                        ToastUtils.show("文件下载成功，本月免费导入次数还剩" + remainTimes + "次");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case 2:
                break;
            case 3:
                holder.setText(R.id.tv_size, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                holder.addOnClickListener(R.id.iv_received_delete);
                break;
            case 4:

                holder.setText(R.id.tv_size, "" + FileUtils.formatFileSize(Long.parseLong(item.getFileSize())));
                Log.e("setHQCallBack", "收到文件开始 Aadapter上传");
                Log.e("UPLOAD", "animator");
                final ImageView iv_shengxu = holder.getView(R.id.iv_shengxu);
                // The refresh icon spins one linear full turn per 500 ms, repeating indefinitely.
                // A rebind, a skipped upload and the upload and import callbacks below cancel it.
                Object running = iv_shengxu.getTag(R.id.iv_shengxu);
                // A recycled ImageView may still hold the animator from its previous bind in its
                // tag; cancelling it first keeps two animators from driving the same rotation.
                if (running instanceof ObjectAnimator) {
                    ((ObjectAnimator) running).cancel();
                }
                final ObjectAnimator animator = ObjectAnimator.ofFloat(iv_shengxu, "rotation", 0f, 360f);
                // The new animator is stored on the view so the next bind of this holder can find
                // and cancel it.
                iv_shengxu.setTag(R.id.iv_shengxu, animator);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(500);
                animator.start();
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // Only rows with a non-empty remote url upload; a null or empty url stops the spin
                // at once in the else branch.
                if (item.getRemoteUrl() != null && !item.getRemoteUrl().equals("")) {
                    /**
                     *   如有红点则表示未收到但是已经启动上传过来了就不在后面上传了
                     */
                    if (AppContext.containsRedDotKey(item.getUUID())) {
                        animator.cancel();
                        return;
                    }
                    // The UUID is marked before the upload starts so any later bind of the same
                    // item returns early above; the key is removed when the upload fails and when
                    // the import fails or succeeds, so between upload success and the import
                    // result it stays set.
                    AppContext.addRedDotKey(item.getUUID());
                    Log.e("setHQCallBack", "收到文件开始 Aadapter继续上传");
                    FileTransferUtils.uploadToRemote(mContext, item.getLocalUrl(), item.getRemoteUrl(), new UploadCallback() {
                        @Override
                        public void onFailure() {
                            AppContext.removeRedDotKey(item.getUUID());
                            // A failed upload records state 4 for this remote url, while a
                            // successful import records state 0.
                            AppInitializer.getInstance().updateUploadState(item.getRemoteUrl(), 4);
                            try {
                                animator.cancel();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String url) {
                            //上传成功,直接调用收到文件导入的接口
                            AppInitializer.getInstance().importReceivedFile(item.getRemoteUrl(), item.getFromOssPath(), new ImportCallback() {
                                @Override
                                public void onFailure() {
                                    AppContext.removeRedDotKey(item.getUUID());
                                    try {
                                        animator.cancel();
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    AppContext.removeRedDotKey(item.getUUID());
                                    // After a successful import the item is marked result 0 and
                                    // rebound at its current index in the data list.
                                    item.setFileResult(0);
                                    notifyItemChanged(getData().indexOf(item));
                                    AppInitializer.getInstance().updateUploadState(item.getRemoteUrl(), 0);
                                    try {
                                        animator.cancel();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    });
                } else {
                    animator.cancel();
                }
                break;
            default:
                break;
        }
    }
}
