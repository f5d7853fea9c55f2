/*
 * Binds two sent approval rows parsed from JSON, one withdrawn and one finished, into a
 * RecyclerView placed in a fixed-size frame. It then reads each row's visibility and texts to
 * check how the cancel status changes the row.
 */
package com.nj.wellsign.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalNormalListData.DataBean.ApprovalListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rows of the sent approvals: a withdrawn one shows its starter and the revoke label, a finished one both ends. */
@RunWith(RobolectricTestRunner.class)
public class NormalApprovalAdapterTest {

    @Test
    public void sentRowsTellWithdrawnFromFinished() {
        Gson gson = new Gson();
        // The two rows share starter, ender and colour, and differ in cancelStatus, title and end
        // time.
        ApprovalListBean withdrawn = gson.fromJson("{\"title\":\"Leave\",\"cancelStatus\":true,\"startUserName\":\"Ann\","
                + "\"endUserName\":\"Bob\",\"endTime\":\"2024-01-02\",\"flowColor\":\"#4A90E2\"}", ApprovalListBean.class);
        ApprovalListBean finished = gson.fromJson("{\"title\":\"Trip\",\"cancelStatus\":false,\"startUserName\":\"Ann\","
                + "\"endUserName\":\"Bob\",\"endTime\":\"2024-01-03\",\"flowColor\":\"#4A90E2\"}", ApprovalListBean.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NormalApprovalAdapter(R.layout.item_approval_list, 3, Arrays.asList(withdrawn, finished)));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, 1000, 4000);
        activity.setContentView(root);
        // Measuring and laying out at 1000 by 4000 by hand binds both rows at once, since no frame
        // is drawn in the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);

        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_revoke).getVisibility());
        // A withdrawn row hides the right-hand name entirely, and its centre name keeps a trailing
        // space.
        assertEquals(View.GONE, first.findViewById(R.id.tv_normal_approval_name_right).getVisibility());
        assertEquals("Ann ", text(first, R.id.tv_normal_approval_name_center));
        assertEquals("撤销时间", text(first, R.id.tv_normal_approval_time_txt));

        View second = list.getChildAt(1);
        // A finished row keeps the revoke label's space but hides it, and shows the ender with a
        // leading space.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_revoke).getVisibility());
        assertEquals("Ann ", text(second, R.id.tv_normal_approval_name_center));
        assertEquals(" Bob", text(second, R.id.tv_normal_approval_name_right));
        // The time caption switches between the withdrawn and the finished label.
        assertEquals("完成时间", text(second, R.id.tv_normal_approval_time_txt));
        assertEquals("Trip", text(second, R.id.tv_normal_approval_title));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
