/*
 * Shows template files as a list of names and preview images, in single-choice or multi-choice
 * mode. In single mode, setSelectPosition records one position and showData draws a border around
 * that row's image. In multi mode, each call toggles the template at that position in or out of
 * templateFileSelected, which getSelectedCount and getTemplateFileSelected read. setFresh(true)
 * makes showData skip reloading the previews. The mode set by setSingle decides what each
 * setSelectPosition call does, so it should be set before selections are made.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.bean.TemplateFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板管理适配
 */

public class TemplateManageAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Starts empty but is replaced by the constructor's list, which is kept by reference.
     */
    private List<TemplateFile> templateFileList = new ArrayList<>();

    /**
     * Templates chosen in multi mode. Membership uses List.contains and remove, so it follows
     * TemplateFile equality.
     */
    private List<TemplateFile> templateFileSelected = new ArrayList<>();

    /**
     * When true, showData returns before the image load, so only the name and the border are
     * updated.
     */
    private boolean isFresh = false;

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    private int selectPosition = -1;

    private boolean single = true;

    /**
     * The position is always stored. In multi mode, a second call with the same position removes
     * the template the first call added, and -1 leaves the set unchanged. A position outside the
     * list throws from List.get.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        if (!single) {
            if (selectPosition != -1) {
                if (templateFileSelected.contains(templateFileList.get(selectPosition))) {
                    templateFileSelected.remove(this.templateFileList.get(this.selectPosition));
                } else {
                    templateFileSelected.add(this.templateFileList.get(this.selectPosition));
                }
            }
        }
    }

    public int getSelectedCount() {
        return templateFileSelected.size();
    }

    public void clearSelected() {
        templateFileSelected.clear();
    }

    public TemplateManageAdapter(Activity mContext, List<TemplateFile> data) {
        this.mContext = mContext;
        this.templateFileList = data;
    }

    @Override
    public int getCount() {
        return templateFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Returns the internal list itself, so callers see later toggles and any changes they make
     * alter the selection.
     */
    public List<TemplateFile> getTemplateFileSelected() {
        return templateFileSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The pad or phone layout is chosen only at inflation, and both must contain the ids
            // the ViewHolder looks up.
            if (BaseUtil.isPad(mContext)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_template_pad, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_template, parent, false);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.showData(templateFileList.get(position), position);
        return convertView;
    }

    private class ViewHolder {
        private TextView templeName;
        private ImageView imageTemplate;
        private View currentView;
        private LinearLayout rlImage;

        ViewHolder(View view) {
            rlImage = (LinearLayout) view.findViewById(R.id.rl_normal);
            imageTemplate = (ImageView) view.findViewById(R.id.img_template_item);
            templeName = (TextView) view.findViewById(R.id.tv_template_name);
            currentView = view;
        }


        void showData(TemplateFile templateFile, int position) {
            templeName.setText(templateFile.getFileName());
            // The border is drawn only in single mode; in multi mode this method leaves the
            // background as it is.
            if (single) {
                if (selectPosition == position) {
                    rlImage.setBackgroundResource(R.drawable.item_border_red);
                } else {
                    // Unselected rows are reset to white so a reused row loses an earlier border.
                    rlImage.setBackgroundColor(currentView.getResources().getColor(R.color.white));
                }
            }
            if (isFresh) {
                return;
            }
            File imgFile = new File(templateFile.getImagePath());
            // When the image file is missing, any pending load is replaced and the view is cleared.
            if (imgFile.exists()) {
                Glide.with(mContext).load(imgFile).into(imageTemplate);
            } else {
                Glide.with(mContext).load((File) null).into(imageTemplate);
            }
        }
    }


}
