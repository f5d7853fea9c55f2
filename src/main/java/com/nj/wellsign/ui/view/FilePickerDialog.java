/*
 * Lists file names in a ListView and, on OK, passes the chosen positions to the callback; Cancel
 * closes without calling it. The mode decides single or multiple choice, but it only takes effect
 * when refresh rebuilds the list.
 */
package com.nj.wellsign.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.wellsign.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses files of a list by name: one file to share (mode 2), any number to add to a workflow
 * (mode 1) or to save to the album (mode 3). The tip (e.g. the imports left) shows above the list.
 */
public class FilePickerDialog extends Dialog {

    public interface FilePickerCallback {
        void onSelected(List<Integer> indexes);
    }

    private final List<String> fileNames;
    private final ListView listView;
    /**
     * 2 means single choice; any other value means multiple choice, and 1 is the default.
     */
    private int mode = 1;

    public FilePickerDialog(Context context, List<String> fileNames, FilePickerCallback callback) {
        this(context, fileNames, null, callback);
    }

    public FilePickerDialog(Context context, List<String> fileNames, String tip, final FilePickerCallback callback) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_file_picker);
        this.fileNames = fileNames;
        TextView tipView = findViewById(R.id.tv_file_import_tip);
        tipView.setText(tip);
        // A null tip hides the line above the list.
        tipView.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        listView = findViewById(R.id.lv_files);
        findViewById(R.id.tv_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> indexes = new ArrayList<>();
                // Unchecked rows can stay in this array with a false value, so only true entries
                // count; keys come out ascending, so ticking rows 4 and 1 gives [1, 4].
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        indexes.add(checked.keyAt(i));
                    }
                }
                // With nothing chosen the callback is skipped, and OK never closes the dialog
                // itself.
                if (!indexes.isEmpty()) {
                    callback.onSelected(indexes);
                }
            }
        });
        findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Builds the list with the default mode, before any setMode call.
        refresh();
    }

    /**
     * Does not rebuild the list; call refresh afterwards for the new mode to show.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Lists the files again with nothing chosen, one-choice for sharing, many-choice otherwise. */
    public void refresh() {
        boolean single = mode == 2;
        // Choices are cleared before the new adapter is set, so no old selection carries over.
        listView.clearChoices();
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, fileNames));
    }
}
