/*
 * Drives PopupHelper's selection bar with a SelectionListener that appends a tag per call to
 * calls, then checks the whole sequence at once. Setting a count of 1 starts selecting and raises
 * the bar, and a second count repeats neither. Multi and single modes switch which actions are
 * visible. Rename reaches the listener, and cancel tells the listener, dismisses the bar and
 * leaves showing false.
 */
package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.nj.wellsign.R;
import com.nj.wellsign.listener.SelectionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tabs' selection bar: up with the first row, its actions reach the tab, cancel ends selecting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupHelperTest {
    private final StringBuilder calls = new StringBuilder();

    /**
     * Tags name the bar action, not the method: clicking rename is expected to reach onPopupShown
     * and log rename;.
     */
    private final SelectionListener tab = new SelectionListener() {
        public void onStartSelect() { calls.append("start;"); }
        public void selectAll() { calls.append("all;"); }
        public void onCancel() { calls.append("cancel;"); }
        public void onPopupShown() { calls.append("rename;"); }
        public void exitSelectMode() { calls.append("copy;"); }
        public void onMenuOpened() { calls.append("delete;"); }
        public void onExitSelect() { calls.append("send;"); }
        public void onShare() { calls.append("share;"); }
        // Share targets are not exercised here, so they log nothing.
        public void onShareWeChat() { }
        public void onShareQq() { }
        public void onSaveAlbum() { }
        public void onShowQrCode() { }
        public void onShowShareDialog() { }
    };

    @Test
    public void theBarFollowsTheSelectionAndHandsOnItsActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupHelper bar = new PopupHelper(activity, R.layout.popup_action_menu_files);
        bar.setCallback(tab);
        // Logged when the bar comes up, expected right after start;.
        bar.setOnFinishListener(() -> calls.append("up;"));
        bar.setOnDismissListener(() -> calls.append("closed;"));
        View content = bar.getPopupWindow().getContentView();

        // The first count starts selecting and raises the bar; the second changes neither, so
        // start; and up; appear once each.
        bar.setSelectedCount(1);
        bar.setSelectedCount(2);
        assertEquals(true, bar.showing);
        bar.resetActions();
        // With several selected, single-only actions such as rename are hidden while delete stays.
        bar.hideSingleOnlyItems();
        assertEquals(View.GONE, content.findViewById(R.id.popup_action_rename).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.popup_action_delete).getVisibility());

        // One-item mode brings rename back and hides copy.
        bar.showSingleItem();
        assertEquals(View.GONE, content.findViewById(R.id.popup_action_copy).getVisibility());
        content.findViewById(R.id.popup_action_rename).performClick();
        // Cancel is expected to tell the tab (cancel;) and then dismiss the bar (closed;).
        content.findViewById(R.id.popup_cancel).performClick();

        assertEquals("start;up;rename;cancel;closed;", calls.toString());
        assertEquals(false, bar.showing);
    }
}
