/*
 * Tests the contact-list fragment against a MockWebServer, hosted in a bare AppCompatActivity on a
 * fixed 360x640 dp screen. The first test loads two contacts, lays the page out at 720x1280 px,
 * and checks that both rows fit and that the list is taller than the index strip. The second test
 * runs the add-by-phone screen against the same server, then pauses and resumes the host so the
 * fragment loads again and shows the new contact. The server answers in queue order, so the queued
 * replies must match the order of the requests.
 */
package com.nj.wellsign.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.ui.activity.contact.AddContactByPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The contact list: the loaded contacts show above the index strip and the add-contact row; a contact added by phone shows when it shows again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsFragmentTest.TestApp.class, qualifiers = "w360dp-h640dp")
public class ContactsFragmentTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server with an empty
     * queue.
     */
    private final MockWebServer server = new MockWebServer();

    public static class TestApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // AppCompatActivity hosts need an AppCompat theme, and here the application's theme is
            // the one they get.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            AppHelper.INSTANCE.init(this, BuildType.TESTING);
            TipsToast.INSTANCE.init(this);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every request the screens make goes under /approval/ on the local server.
        AppContext.baseUrl = server.url("/approval/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void twoContactsShowInTheList() throws Exception {
        // The reply to the first contact load: a user_list with two entries.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"user_list\":["
                + "{\"uid\":2,\"nickName\":\"Bai\",\"phone\":\"13900000002\"},"
                + "{\"uid\":3,\"nickName\":\"Chen\",\"phone\":\"13900000003\"}]}}"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactsFragment contacts = new ContactsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        RecyclerView list = contacts.getView().findViewById(R.id.rv_contac);
        // Idles the looper in 10 ms steps, up to about five seconds, until the adapter holds both
        // contacts.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View page = contacts.getView();
        // An explicit measure and layout at 720x1280 px, so that child counts and heights are real
        // values rather than zero.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);

        // Both rows were laid out as children of the list.
        assertEquals(2, list.getChildCount());
        View sideBar = page.findViewById(R.id.sideBar);
        // The list must be taller than the index strip, and the second row's bottom must lie
        // within the list, so neither row is pushed out of view.
        assertTrue(list.getHeight() > sideBar.getHeight());
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
    }

    @Test
    public void aContactAddedByPhoneShowsWhenTheListShowsAgain() throws Exception {
        // Four replies, in request order: the first contact load (empty), then two replies for the
        // add-by-phone screen, then the reload after resume with one contact.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"user_list\":[]}}"));
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":[{\"type\":1,\"uid\":2,\"name\":\"Bai\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"succeed\":1}"));
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"user_list\":[{\"uid\":2,\"nickName\":\"Bai\",\"phone\":\"13900000002\"}]}}"));
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ContactsFragment contacts = new ContactsFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        // takeRequest blocks until the fragment's first load has been sent, so the later replies
        // are left for the later requests.
        server.takeRequest();
        AddContactByPhone add = Robolectric.buildActivity(AddContactByPhone.class).setup().get();
        ((EditText) add.findViewById(R.id.et_phone_input)).setText("13900000002");
        // The loop below waits up to about five seconds for the add screen to finish on its own.
        add.findViewById(R.id.btn_search_button).performClick();
        for (int i = 0; i < 500 && !add.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Pausing and resuming the host brings the fragment back to its resumed state, which is
        // when it loads the list again.
        host.pause().resume();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) contacts.getView().findViewById(R.id.rv_contac)).getAdapter();
        for (int i = 0; i < 500 && rows.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one row, from the fourth reply.
        assertEquals(1, rows.getData().size());
    }
}
