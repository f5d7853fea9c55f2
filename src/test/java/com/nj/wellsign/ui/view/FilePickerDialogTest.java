/*
 * Exercises FilePickerDialog in three modes over a fixed list of three names. Each confirm hands
 * the chosen positions to the callback, which the test appends to chosen. Mode 2 keeps one choice,
 * mode 1 keeps every tapped position in tap order, and mode 3 with nothing tapped calls back not
 * at all.
 */
package com.nj.wellsign.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.nj.wellsign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The approval reader's file choice: sharing takes one file, a workflow or the album any number; no choice sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerDialogTest {

    private final List<List<Integer>> chosen = new ArrayList<>();

    /**
     * The mode is set before refresh and show, the order every test here relies on.
     */
    private FilePickerDialog open(int mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerDialog dialog = new FilePickerDialog(activity, Arrays.asList("a.pdf", "b.pdf", "c.pdf"), chosen::add);
        dialog.setMode(mode);
        dialog.refresh();
        dialog.show();
        return dialog;
    }

    private static void tap(FilePickerDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.lv_files);
        // Takes a row view from the adapter and passes the index as both position and id, so the
        // item click listener sees what a real tap gives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void sharingKeepsOnlyTheLastFileTapped() {
        FilePickerDialog dialog = open(2);
        tap(dialog, 0);
        tap(dialog, 2);
        dialog.findViewById(R.id.tv_picker_ok).performClick();

        // One callback carrying [2]: the second tap replaced the first.
        assertEquals(Arrays.asList(Arrays.asList(2)), chosen);
    }

    @Test
    public void aWorkflowTakesEveryFileTapped() {
        FilePickerDialog dialog = open(1);
        tap(dialog, 0);
        tap(dialog, 2);
        dialog.findViewById(R.id.tv_picker_ok).performClick();

        // One callback, with positions in tap order: [0, 2].
        assertEquals(Arrays.asList(Arrays.asList(0, 2)), chosen);
    }

    @Test
    public void confirmingWithNothingChosenSendsNothing() {
        FilePickerDialog dialog = open(3);
        dialog.findViewById(R.id.tv_picker_ok).performClick();

        assertTrue(chosen.isEmpty());
    }
}
