/*
 * Offers a bottom sheet listing eight timestamp styles, each row showing the current time in that
 * style. It also keeps one style as a default in the app's default shared preferences. show stores
 * the listener and rebuilds the rows from currentType. A row click moves the selection and sends
 * the row's text to the listener, null for NONE and the name CUSTOM for CUSTOM. It then saves or
 * clears the default according to the check box and dismisses the window. NewTimeStampUtils reads
 * and writes that default as a pattern string, and can work out which pattern an existing date
 * text uses.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import static com.nj.wellsign.young.wellsignsdk.Util.popuwindow.NewTimeStampWindow.TimeStampType.*;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import razerdp.util.animation.TranslationConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.basepopup.BasePopupWindow;

public class NewTimeStampWindow extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Each constant carries the SimpleDateFormat pattern for its style. NONE and CUSTOM carry
     * plain text with no ASCII pattern letters, so formatting them yields that text unchanged, and
     * that is what their list rows show.
     */
    public enum TimeStampType {
        YEAR_MONTH_DAY("yyyy年MM月dd日"),
        YEAR_MONTH_DAY_SLASH("yyyy/MM/dd"),
        YEAR_MONTH_DAY_DASH("yyyy-MM-dd"),
        FULL_DATE_TIME("yyyy年MM月dd日 HH:mm:ss"),
        FULL_DATE_TIME_SLASH("yyyy/MM/dd HH:mm:ss"),
        FULL_DATE_TIME_DASH("yyyy-MM-dd HH:mm:ss"),
        NONE("无"),
        CUSTOM("输入日期文本");

        private final String pattern;

        TimeStampType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    public static class NewTimeStampUtils {
        private static final String DEFAULT_TIME_STAMP_TYPE_KEY = "default_time_stamp_type";

        /**
         * Maps a stored pattern string back to its constant by exact match. Null, an empty string
         * or any unknown text falls through to NONE.
         */
        public static TimeStampType getCurrentType(String type) {
            for (TimeStampType it : TimeStampType.values()) {
                if (it.getPattern().equals(type)) return it;
            }
            return NONE;
        }

        /**
         * With no saved key, the lookup receives an empty string and so yields NONE.
         */
        public static TimeStampType getDefaultType(Context context) {
            return getCurrentType(PreferenceManager.getDefaultSharedPreferences(context).getString(DEFAULT_TIME_STAMP_TYPE_KEY, ""));
        }

        /**
         * Tries the six date patterns strictly, full date-time first, and only accepts one whose
         * formatted output equals the trimmed input. The round trip rejects partial or unpadded
         * matches: "2024/1/5" parses with yyyy/MM/dd but formats back as "2024/01/05", so it is
         * refused, while "2024/01/05" is accepted. NONE and CUSTOM are never tried, and blank or
         * unmatched text gives NONE.
         */
        public static TimeStampType getTypeByTimeString(String timeString) {
            if (timeString == null || timeString.trim().isEmpty()) {
                return NONE;
            }
            String trimmed = timeString.trim();
            TimeStampType[] order = {
                FULL_DATE_TIME,
                FULL_DATE_TIME_SLASH,
                FULL_DATE_TIME_DASH,
                YEAR_MONTH_DAY,
                YEAR_MONTH_DAY_SLASH,
                YEAR_MONTH_DAY_DASH
            };
            for (TimeStampType type : order) {
                try {
                    SimpleDateFormat fmt = new SimpleDateFormat(type.getPattern(), Locale.getDefault());
                    fmt.setLenient(false);
                    // This parse throws ParseException early for text the pattern cannot read. The
                    // next line parses again for the comparison.
                    fmt.parse(trimmed);
                    if (trimmed.equals(fmt.format(fmt.parse(trimmed)))) {
                        return type;
                    }
                } catch (ParseException ignored) {
                }
            }
            return NONE;
        }

        /**
         * NONE and CUSTOM are not stored: the key is removed, so getDefaultType then returns NONE.
         * Any other style is saved as its pattern, which getCurrentType maps back.
         */
        public static void setDefaultType(Context context, TimeStampType type) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            if (type == NONE || type == CUSTOM) {
                sp.edit().remove(DEFAULT_TIME_STAMP_TYPE_KEY).apply();
            } else {
                sp.edit().putString(DEFAULT_TIME_STAMP_TYPE_KEY, type.getPattern()).apply();
            }
        }
    }

    private final NewTimeStampAdapter adapter;
    /**
     * Whether the picked style should also become the saved default. The check box toggles it, and
     * every row click reads it.
     */
    private boolean isDefaultChecked;
    /**
     * Style flagged as selected when the rows are built. It is replaced by the clicked row's type.
     */
    private TimeStampType currentType;

    /**
     * Builds the eight rows in a fixed order, NONE first and CUSTOM last, flagging the row equal
     * to currentType. If currentType is null, no row is flagged.
     */
    private List<TimeStampData> getTimeStampListData() {
        return Arrays.asList(
            new TimeStampData(NONE, currentType == NONE),
            new TimeStampData(YEAR_MONTH_DAY, currentType == YEAR_MONTH_DAY),
            new TimeStampData(YEAR_MONTH_DAY_SLASH, currentType == YEAR_MONTH_DAY_SLASH),
            new TimeStampData(YEAR_MONTH_DAY_DASH, currentType == YEAR_MONTH_DAY_DASH),
            new TimeStampData(FULL_DATE_TIME, currentType == FULL_DATE_TIME),
            new TimeStampData(FULL_DATE_TIME_SLASH, currentType == FULL_DATE_TIME_SLASH),
            new TimeStampData(FULL_DATE_TIME_DASH, currentType == FULL_DATE_TIME_DASH),
            new TimeStampData(CUSTOM, currentType == CUSTOM)
        );
    }

    /**
     * One list row: a style plus whether its check mark should be shown.
     */
    public static class TimeStampData {
        private TimeStampType type;
        private boolean isSelected;

        public TimeStampData(TimeStampType type, boolean isSelected) {
            this.type = type;
            this.isSelected = isSelected;
        }

        static TimeStampType getTypeOf(TimeStampData data) {
            return data.type;
        }

        public TimeStampType getType() {
            return type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setType(TimeStampType type) {
            this.type = type;
        }
    }

    public NewTimeStampWindow(Context context, TimeStampType currentType, boolean isDefaultChecked) {
        super(context);
        this.currentType = currentType;
        this.isDefaultChecked = isDefaultChecked;
        setContentView(R.layout.layout_new_time_stamp_window);
        setPopupGravity(Gravity.BOTTOM);
        setBackgroundColor(Color.TRANSPARENT);
        // The adapter starts with no rows; show fills them each time the window opens.
        adapter = new NewTimeStampAdapter(null);
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Draws a 0.5dp line along the bottom of every visible row, inset 5dp from the left, as a
        // divider.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#26000000"));
                paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().getDisplayMetrics()));
                float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().getDisplayMetrics());
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawLine(margin, child.getBottom(), child.getRight(), child.getBottom(), paint);
                }
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        AppCompatImageView ivCheckStatus = findViewById(R.id.ivCheckStatus);
        // Unchecking clears any saved default at once. Checking saves nothing until a row is
        // clicked.
        ivCheckStatus.setOnClickListener(v -> {
            this.isDefaultChecked = !this.isDefaultChecked;
            updateCheckStatus();
            if (!this.isDefaultChecked) {
                NewTimeStampUtils.setDefaultType(getContext(), TimeStampType.NONE);
            }
        });
        updateCheckStatus();
    }

    private void updateCheckStatus() {
        AppCompatImageView ivCheckStatus = findViewById(R.id.ivCheckStatus);
        ivCheckStatus.setImageResource(isDefaultChecked ? R.drawable.ic_check_box_on_v6 : R.drawable.ic_check_box_off_v6);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    /**
     * This is the way to open the window, because it sets the listener that onItemClick calls.
     * Rows are rebuilt from currentType every time, so reopening shows the last pick.
     */
    public void show(IOnTimeStampChangeListener listener) {
        this.listener = listener;
        adapter.setNewData(getTimeStampListData());
        showPopupWindow();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof NewTimeStampAdapter) {
            NewTimeStampAdapter newTimeStampAdapter = (NewTimeStampAdapter) adapter;
            List<TimeStampData> data = newTimeStampAdapter.getData();
            currentType = data.get(position).getType();
            // Only one row stays selected: every flag is cleared before the clicked one is set,
            // then the list is redrawn.
            for (TimeStampData datum : data) {
                datum.setSelected(false);
            }
            data.get(position).setSelected(true);
            newTimeStampAdapter.setNewData(data);
            // The value sent out is the row's displayed text, that is, the current time formatted
            // with that style. If the row view cannot be found, the click ends here without
            // notifying, saving or dismissing.
            TextView textView = (TextView) newTimeStampAdapter.getViewByPosition(findViewById(R.id.recyclerView), position, R.id.tvTimeStamp);
            if (textView == null) return;
            String text = textView.getText().toString();
            // For example, picking YEAR_MONTH_DAY_DASH sends text such as "2024-01-05", NONE sends
            // null and CUSTOM sends the literal "CUSTOM".
            if (text.equals("无") || currentType == NONE) {
                text = null;
            } else if (text.equals("输入日期文本") || currentType == CUSTOM) {
                text = CUSTOM.name();
            }
            listener.onTimeStampChange(text);
            // With the box checked, the picked style becomes the default, though NONE and CUSTOM
            // still clear it through setDefaultType. With it unchecked, the default is cleared.
            if (isDefaultChecked) {
                NewTimeStampUtils.setDefaultType(getContext(), currentType);
            } else {
                NewTimeStampUtils.setDefaultType(getContext(), NONE);
            }
            dismiss();
        }
    }

    private IOnTimeStampChangeListener listener;

    public interface IOnTimeStampChangeListener {
        void onTimeStampChange(String timeStamp);
    }

    /**
     * Binds each row to the current time rendered in its style.
     */
    private static class NewTimeStampAdapter extends BaseQuickAdapter<TimeStampData, BaseViewHolder> {

        public NewTimeStampAdapter(List<TimeStampData> data) {
            super(R.layout.layout_new_time_stamp_item, data);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void convert(BaseViewHolder helper, TimeStampData item) {
            TextView tvTimeStamp = helper.getView(R.id.tvTimeStamp);
            AppCompatImageView ivSelectedStatus = helper.getView(R.id.ivSelectedStatus);
            // A new formatter with the default locale is built on each bind, so the text reflects
            // the moment the row was drawn.
            SimpleDateFormat sdf = new SimpleDateFormat(item.getType().getPattern());
            tvTimeStamp.setText(sdf.format(new Date()));
            // The check mark is never shown on the CUSTOM row, even when it is selected.
            ivSelectedStatus.setVisibility(item.isSelected() && TimeStampData.getTypeOf(item) != CUSTOM ? View.VISIBLE : View.GONE);
        }
    }
}
