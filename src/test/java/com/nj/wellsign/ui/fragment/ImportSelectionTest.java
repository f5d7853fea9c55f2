/*
 * Tests row actions on the "my imports" tab of the older main screen. showImport starts
 * MainActivity with storage permission granted, finds HomeMyImportFragment among the child
 * fragments of the first top-level fragment, adds one FileImport row, and lays out the list so
 * that the row exists as a view. One test checks a file's box and expects it to be selected, with
 * the action popup showing its approval entry. The other test taps a folder row with no user and
 * expects AppContext's folder count to rise, with no new activity started.
 */
package com.nj.wellsign.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.file.FileImport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 我导入的: checking a file's box selects it and brings up the action bar (发起审批, 删除 …) for it; a tapped folder opens. */
@RunWith(RobolectricTestRunner.class)
public class ImportSelectionTest {

    /**
     * Kept as a field so that each test can destroy the activity after its assertions.
     */
    private ActivityController<MainActivity> controller;

    /** The import tab of a started older main screen, its list showing the one row file. */
    private HomeMyImportFragment showImport(FileImport file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HomeMyImportFragment imports = null;
        // If no child fragment matches, imports stays null and the next line throws, which fails
        // the test.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeMyImportFragment) {
                imports = (HomeMyImportFragment) f;
            }
        }
        // The row is added straight to the fragment's list and the adapter is notified, without
        // any load from a server.
        imports.fileList.add(file);
        imports.rvHomeImport.getAdapter().notifyDataSetChanged();
        // Measured and laid out at 720x1280 px, so the adapter binds the row and getChildAt(0)
        // returns it.
        imports.rvHomeImport.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        imports.rvHomeImport.layout(0, 0, 720, 1280);
        return imports;
    }

    @Test
    public void checkingAnImportedFileSelectsItForTheActionBar() {
        FileImport file = new FileImport();
        file.setFileName("contract");
        HomeMyImportFragment imports = showImport(file);

        imports.rvHomeImport.getChildAt(0).findViewById(R.id.cb_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The value 1 marks the file as selected.
        assertEquals(1, file.getIsSelected());
        assertTrue(imports.actionPopup.showing);
        View bar = imports.actionPopup.getPopupWindow().getContentView();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.popup_action_approval).getVisibility());
        controller.destroy();
    }

    @Test
    public void withoutLoginTappingAFolderOpensIt() {
        AppContext.userInfo = null;
        FileImport folder = new FileImport();
        folder.setFileName("contracts");
        folder.setIsFolder(1);
        folder.setFolderId("F1");
        HomeMyImportFragment imports = showImport(folder);
        // Clears the activities the main screen started by itself, so the null check below sees
        // only what the tap started.
        shadowOf(controller.get()).clearNextStartedActivities();

        imports.rvHomeImport.getChildAt(0).findViewById(R.id.layout_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One folder was entered, so the count is 1; clearFolders below resets the shared count
        // for later tests.
        assertEquals(1, AppContext.getFolderCount());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        AppContext.clearFolders();
        controller.destroy();
    }
}
