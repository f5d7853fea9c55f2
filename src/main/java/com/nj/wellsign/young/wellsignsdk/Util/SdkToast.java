/*
 * Shows a custom toast whose view is inflated from layout_sdk_toast, with an optional icon beside
 * the message text. The static error, success and warning helpers each fill a Builder with their
 * own icon, a 5000 ms duration and centred gravity, then build and show it in one call. Builder
 * only stores values through chained setters; build() inflates the view, applies them with
 * fallbacks for unset ones and returns a Toast the caller must show.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.wellsign.young.wellsignsdk.R;

public class SdkToast {

    /**
     * Shows at once from the given context; success and warning below differ only in the icon
     * resource, and their 5000 ms always becomes Toast.LENGTH_LONG in build().
     */
    public static void error(Context context, String info) {
        Builder builder = new Builder(context);
        builder.setContent(info)
                .setIcon(R.mipmap.icon_toast_error)
                .setDuration(5000)
                .setGravity(Gravity.CENTER, 0, 0);
        Toast toast = builder.build();
        toast.show();
    }

    public static void success(Context context, String info) {
        Builder builder = new Builder(context);
        builder.setContent(info)
                .setIcon(R.mipmap.icon_toast_success)
                .setDuration(5000)
                .setGravity(Gravity.CENTER, 0, 0);
        Toast toast = builder.build();
        toast.show();
    }

    public static void warning(Context context, String info) {
        Builder builder = new Builder(context);
        builder.setContent(info)
                .setIcon(R.mipmap.icon_toast_warning)
                .setDuration(5000)
                .setGravity(Gravity.CENTER, 0, 0);
        Toast toast = builder.build();
        toast.show();
    }

    /**
     * Holds settings until build(); numeric fields start at 0 and content at null, and build()
     * treats those as unset, so any setter never called gets the fallback there.
     */
    public static class Builder {

        private final Context context;
        private String content;
        private int duration;
        private int gravity;
        private int iconResId;
        private int xOffset;
        private int yOffset;

        public Builder(Context context) {
            this.context = context;
        }

        public Toast build() {
            Toast toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so each build() call creates a fresh view and Toast.
            View view = inflater.inflate(R.layout.layout_sdk_toast, null);
            toast.setView(view);

            //初始化控件
            ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            // Both ids must exist in layout_sdk_toast or the lookups return null and the calls
            // below fail; with null or empty content the TextView keeps whatever text the layout
            // gives it.
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

            //设置图标资源
            if (this.iconResId > 0) {
                // Only a positive resource id shows the icon; the default 0 hides it with GONE so
                // it takes no space.
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(iconResId);
            } else
                ivIcon.setVisibility(View.GONE);
            //设置内容
            if (!TextUtils.isEmpty(content))
                tvContent.setText(content);
            //设置显示时长
            int millis = duration <= 0 ? 3000 : duration;
            // Worked values: setDuration(Toast.LENGTH_LONG), which is 1, is matched explicitly and
            // stays long; setDuration(Toast.LENGTH_SHORT), which is 0, first becomes 3000 and so
            // also shows long; 2000 gives short.
            toast.setDuration(millis >= 3000 || millis == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            //设置显示位置
            toast.setGravity(gravity <= 0 ? Gravity.CENTER : gravity, xOffset, yOffset);

            // A duration of 0 or less falls back to 3000; 3000 or more shows as LENGTH_LONG, less as
            // LENGTH_SHORT. A gravity of 0 (Gravity.NO_GRAVITY) or
            // less falls back to CENTER. Offsets are passed as set and default to 0.
            return toast;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Resolves the string resource at once through the context's Resources, so an unknown id
         * throws Resources.NotFoundException here rather than in build().
         */
        public Builder setContent(int contentResid) {
            this.content = context.getResources().getString(contentResid);
            return this;
        }

        /**
         * 设置显示时长
         *
         * @param duration millisecond 时长（毫秒）
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置显示位置
         *
         * @param gravity 位置，如：android.view.Gravity.CENTER
         */
        public Builder setGravity(int gravity) {
            // Leaves xOffset and yOffset as they were, 0 unless the three-argument overload set
            // them earlier.
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置图标资源
         *
         * @param iconResId 图标的资源ID
         */
        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * 设置显示位置
         *
         * @param gravity 位置，如：android.view.Gravity.CENTER
         * @param xOffset X轴偏移
         * @param yOffset Y轴偏移
         */
        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }
    }

}
