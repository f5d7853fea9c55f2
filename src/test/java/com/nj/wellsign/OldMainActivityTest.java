/*
 * Starts the older MainActivity under Robolectric in four scenarios. Each one grants storage write
 * permission, runs setup, idles the main looper so posted work finishes, then checks fragments,
 * the popup, started intents or files on disk before destroying the controller. Two tests change
 * static AppContext fields, the user and the base URL, and set them back at the end, since those
 * fields outlive a single test.
 */
package com.nj.wellsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.nj.wellsign.application.AppConfig;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.more.ShowWebPageActivity;
import com.nj.wellsign.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The older main screen opens on its file lists, whose title bar icon opens the more menu; the import list checks the SDK licence, and with none here it closes the screen.
 * A copied record link opens with the session only when it is of the app's own site; an update package is saved in the app's own folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest {

    @Test
    public void theOlderMainScreenOpensOnItsFileListsAndClosesWithoutTheSdkLicence() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();

        // The first fragment is the home screen, and the activity is already finishing once setup
        // returns.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(main.isFinishing());
        assertTrue(AppContext.getInstance().flagD == 1);
        controller.destroy();
    }

    @Test
    public void theFileTabsTitleBarShowsItsTitleAndItsIconOpensTheMoreMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().getFragments().get(0);

        // The title is looked up by its id inside the fragment's title view, and the right button
        // must be visible before it is clicked.
        assertEquals("文件列表", ((TextView) home.title.findViewById(R.id.title_text)).getText().toString());
        assertTrue(home.title.rightButton.isShown());
        home.title.rightButton.performClick();
        // The menu is found as the latest popup window the application showed; its scan button
        // being visible shows that it opened.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_scan).isShown());
        controller.destroy();
    }

    @Test
    public void aCopiedRecordLinkOpensWithTheSessionOnlyWhenItIsOfTheAppsOwnSite() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A user with a session id and an empty pop info object is installed before the activity
        // is built, so setup already sees it.
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        user.popInfo = new UserInfo.PopInfo();
        AppContext.userInfo = user;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains what
        // setup launched and leaves the queue clear for the clipboard checks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen opened by itself
        }
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);

        // The same path and query on a foreign host must start nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.com/record?startTime=1&endTime=2&personId=3"));
        main.handleClipboardLink();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The identical link on AppConfig.BASE_DOMAIN must start the web page activity.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://" + AppConfig.BASE_DOMAIN + "/record?startTime=1&endTime=2&personId=3"));
        main.handleClipboardLink();
        assertEquals(ShowWebPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        AppContext.userInfo = null;
    }

    @Test
    public void anUpdatePackageIsSavedInTheAppsOwnFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MockWebServer server = new MockWebServer();
        // The server answers the version check with an install URL that points back at itself and
        // serves a small body for that file. It returns 404 for anything else.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/approval/checkVersion")) {
                    return new MockResponse().setBody("{\"succeed\":1,\"data\":{\"installUrl\":\"" + server.url("/haoqian.apk") + "\",\"note\":\"\"}}");
                }
                return "/haoqian.apk".equals(request.getPath()) ? new MockResponse().setBody("apk") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // External storage is reported as mounted before the activity starts its update check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String baseUrl = AppContext.baseUrl;
        // Points the app's API base at the local server; the old value is kept so it can be
        // restored when the test ends.
        AppContext.baseUrl = server.url("/approval/").toString();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The expected target is the app-specific downloads directory, under the file name taken
        // from the install URL.
        File saved = new File(controller.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "haoqian.apk");
        // Polls up to 250 times with 20 ms pauses, about 5 s in all, and stops as soon as the file
        // appears. It idles the main looper each round so that main-thread callbacks of the
        // background download run.
        for (int i = 0; i < 250 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(saved.exists());
        // Nothing may be written to the Download folder at the root of shared storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/haoqian.apk").exists());
        controller.destroy();
        AppContext.baseUrl = baseUrl;
        server.shutdown();
    }
}
