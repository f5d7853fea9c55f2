/*
 * Backs a ListView of colour swatches, where each row inflates item_show_circle and its holder
 * draws a CircleView for one colour. selectPosition, which starts at 0, marks one swatch;
 * setSelectPosition only stores the value, so the caller must refresh the list to redraw it. The
 * selected swatch is drawn as an outline and the others are filled, and pure white takes its own
 * drawing path.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import com.nj.wellsign.young.wellsignsdk.Util.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.view.CircleView;

import java.util.List;

/**
 * @Description: 颜色选择
 */
public class ListViewColorSelectAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> colorList;
    /**
     * Index into colorList of the highlighted swatch. It is not range-checked, so a value past the
     * end simply highlights nothing.
     */
    private int selectPosition = 0;

    public ListViewColorSelectAdapter(Context context, List<Integer> colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has no view to recycle. The holder is stored in
        // the view's tag, so a reused row skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.item_show_circle, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.showData(colorList.get(position), position);
        return convertView;
    }

    private class ViewHolder {

        CircleView circleView;

        ViewHolder(View view) {
            circleView = view.findViewById(R.id.cv_circle);
        }

        public void showData(int color, int position) {
            // The selected swatch uses STROKE with argument 24 and the others use FILL with 38.
            // White (#ffffff) goes through setWhiteBitmap in both cases.
            if (selectPosition == position) {
                if (color == Color.parseColor("#ffffff")) {
                    circleView.setWhiteBitmap(Paint.Style.STROKE);
                } else {
                    circleView.setBitmap(color, Paint.Style.STROKE, 24);
                }
            } else {
                if (color == Color.parseColor("#ffffff")) {
                    circleView.setWhiteBitmap(Paint.Style.FILL);
                } else {
                    circleView.setBitmap(color, Paint.Style.FILL, 38);
                }
            }
            // The CircleView is drawn into a new 40dp square bitmap, which is neither kept nor
            // returned after this method ends.
            Bitmap bitmap = Bitmap.createBitmap(
                    DensityUtil.dip2px(context, 40.0F),
                    DensityUtil.dip2px(context, 40.0F),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            circleView.draw(canvas);
        }
    }
}
