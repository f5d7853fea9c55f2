// Stands in for BottomMenuLibrary (sakura.bottommenulibrary): BottomMenuFragment.
package sakura.bottommenulibrary.bottompopfragmentmenu;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom (a material BottomSheetDialog): one line per MenuItem, in the
 * order added, and a cancel line. Tapping an item tells the listener its index and closes the menu.
 */
public class BottomMenuFragment {
    public interface OnItemClickListener {
        void onItemClick(TextView itemView, int position);
    }

    private final Activity activity;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BottomMenuFragment(Activity activity) {
        this.activity = activity;
    }

    public BottomMenuFragment addMenuItems(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    public BottomMenuFragment setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void show() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            TextView line = line(menuItems.get(i).getText(), Color.parseColor("#333333"));
            line.setOnClickListener(v -> {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((TextView) v, position);
                }
            });
            list.addView(line);
        }
        View gap = new View(activity);
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        list.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(8)));
        TextView cancel = line("取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> dialog.dismiss());
        list.addView(cancel);
        dialog.setContentView(list);
        dialog.show();
    }

    private TextView line(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(52)));
        return view;
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
