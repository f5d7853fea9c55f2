/*
 * Binds the home list of sent files, choosing a row layout by view type, with types 2 and 4
 * sharing the excel layout. Every row shows title, send date and receiver. Type 0 adds an
 * attachment marker, a sign-state badge and selection checkboxes tied to the inherited editMode
 * and checkListener, type 1 downloads the remote file and reports progress, and types 2 and 4 show
 * fixed failure text in place of a size. A partial rebind with a payload carries only a progress
 * percentage for the pb_word bar.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.R;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.model.file.FileSend;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;

import java.util.List;

public class HomeSendAdapter extends BaseFileListAdapter<FileSend, BaseViewHolder> {

    public HomeSendAdapter(List<FileSend> data) {
        super(data);
        addItemType(0, R.layout.item_home_sent_pdf);
        addItemType(1, R.layout.item_home_sent_word);
        addItemType(2, R.layout.item_home_sent_excel);
        addItemType(3, R.layout.item_home_sent_ppt);
        // Type 4 reuses the excel layout of type 2; the two differ only in the text convert writes
        // into the size view.
        addItemType(4, R.layout.item_home_sent_excel);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileSend item) {
        holder.setText(R.id.tv_title_sent, item.getFileName());
        holder.setText(R.id.tv_send_time_sent, item.getDate());
        holder.setText(R.id.tv_receiver_sent, "接收人:" + item.getReceiver());
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.tv_size_sent, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                ConstraintLayout layout = holder.getView(R.id.cl_layout);
                //状态
                if ("4".equals(item.getFileState())) {
                    holder.setVisible(R.id.tv_has_attachment, true);
                    holder.setBackgroundRes(R.id.tv_has_attachment, R.mipmap.sign_main_shape_red_cricle);
                } else if ("8".equals(item.getFileState())) {
                    holder.setVisible(R.id.tv_has_attachment, true);
                    holder.setBackgroundRes(R.id.tv_has_attachment, R.mipmap.sign_main_shape_gray_cricle);
                } else {
                    holder.setVisible(R.id.tv_has_attachment, false);
                }
                TextView tvstate = holder.getView(R.id.tv_state_sent);
                if (item.getSignState().equals("1")) {
                    tvstate.setText(R.string.sd_waiting_sign);
                    tvstate.setTextColor(0xffffffff);
                    tvstate.setBackgroundResource(R.drawable.sign_state_shape);
                } else {
                    tvstate.setText(R.string.sd_signed);
                    tvstate.setTextColor(Color.parseColor("#999999"));
                    tvstate.setBackgroundResource(R.drawable.signed_state_shape);
                }
                holder.addOnClickListener(R.id.cl_layout)
                        .addOnClickListener(R.id.btn_delete_sent)
                        .addOnClickListener(R.id.btn_edit_sent);
                final CheckBox checkBox = holder.getView(R.id.ck_item);
                EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.ll_content);
                if (editMode) {
                    checkBox.setButtonDrawable(R.drawable.morentubiao);
                    easySwipeMenuLayout.setCanLeftSwipe(false);
                } else {
                    easySwipeMenuLayout.setCanLeftSwipe(true);
                    checkBox.setButtonDrawable(R.drawable.morentubiao);
                }
                // The old listener is removed before the stored state is restored; otherwise
                // setChecked on a recycled checkbox would run the previous row's listener and
                // write this row's state into that row's item.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked((item.getIsSelected() == 1) ? true : false);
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
                break;
            case 1:
                holder.setText(R.id.tv_size_sent, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                // The item is tagged on the progress bar itself; the progress callback checks the
                // tag by identity, so a recycled holder showing another item ignores this
                // download's progress.
                holder.getView(R.id.pb_word).setTag(item);
                // Unlike the received list, the download call is made on every bind of a type 1
                // row, with no check for a local file.
                FileTransferUtils.download(mContext, item.getRemoteUrl(), item, new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (holder.getView(R.id.pb_word).getTag() == item) {
                            holder.setProgress(R.id.pb_word, progress);
                        }
                        // At 100 percent the item is marked result 0 and rebound; a failure marks
                        // it 4 and rebinds it.
                        if (progress == 100) {
                            item.setFileResult(0);
                            notifyItemChanged(getData().indexOf(item));
                        }
                    }

                    @Override
                    public void onFailure() {
                        item.setFileResult(4);
                        notifyItemChanged(getData().indexOf(item));
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                break;
            case 2:
                holder.setText(R.id.tv_size_sent, "发送失败");
                break;
            case 3:
                holder.setText(R.id.tv_size_sent, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())));
                holder.addOnClickListener(R.id.iv_sent_delete);
                break;
            case 4:
                holder.setText(R.id.tv_size_sent, "下载失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {
            int percent = (int) payloads.get(0);
            ProgressBar progressBar = holder.getView(R.id.pb_word);
            // getView returns null for a layout without pb_word, so such rows skip the progress
            // update.
            if (progressBar != null) {
                holder.setProgress(R.id.pb_word, percent);
            }

        }
    }
}
