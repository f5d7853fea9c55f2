/*
 * Shared selection logic for the file-list pages hosted by MainActivity. A subclass supplies the
 * list through getFiles, applies a select mode and redraws in refreshUi. Every checkbox change
 * here updates each BaseFile's canChoose flag and reconfigures the action popup for the selection
 * count, the page's file type and, for imports, the lock state. Only one kind is selectable at a
 * time, either folders or plain files. onActivityCreated must run before any selection callback,
 * since it builds actionPopup and sets mainActivity; cancelling, exiting or dismissing the popup
 * all return to select mode 0 and redraw.
 */
package com.common.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.listener.FileActionListener;
import com.nj.wellsign.listener.FileSelectCallback;
import com.nj.wellsign.listener.SelectionListener;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.model.file.FileSend;
import com.nj.wellsign.utils.PopupHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class BaseHomeFragment extends BaseFragment implements SelectionListener,
        CompoundButton.OnCheckedChangeListener, FileActionListener, FileSelectCallback {
    protected MainActivity mainActivity;
    public PopupHelper actionPopup;
    protected View contentView;
    protected List<? extends BaseFile> files;
    /**
     * Selected items keyed by list index, rebuilt by collectSelected on every check change.
     */
    private Map<Integer, BaseFile> selectedFiles;

    public abstract void setSelectMode(int mode);

    public abstract void refreshUi();

    public void onPageSelected(int pos) {

    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void selectAll() {
        // getSelectedType gives 0 when nothing is selected, so select-all then picks plain files.
        // Example: with a folder, a file whose fileResult is 0 and a file whose fileResult is 2,
        // both files become choosable, only the first is selected, and the folder is locked out.
        if (getSelectedType() == 0) {
            for (BaseFile file : getFiles()) {
                if (file.getIsFolder() == 0) {
                    if (file.getFileResult() == 0) {
                        file.setIsSelected(1);
                    }
                    file.setCanChoose(true);
                } else {
                    file.setCanChoose(false);
                }
            }
        } else {
            for (BaseFile file : getFiles()) {
                if (file.getIsFolder() == 1) {
                    if (file.getFileResult() == 0) {
                        file.setIsSelected(1);
                    }
                    file.setCanChoose(true);
                } else {
                    file.setCanChoose(false);
                }
            }
        }
        refreshUi();
    }

    @Override
    public void exitSelectMode() {
        setSelectMode(0);
        refreshUi();
    }


    @Override
    public void onMenuOpened() {

    }

    protected abstract void onSelectionChanged(CompoundButton buttonView, boolean isChecked);

    protected abstract void onPopupDismissed();

    protected abstract void onActionFinished();

    @Override
    public boolean canSelect(int action, boolean hasExt) {
        if (hasExt) {
            return false;
        }
        // Each flag stays true only while no selected item is of that kind: folderSelected turns
        // false at the first selected folder, fileSelected at the first selected plain file.
        boolean folderSelected = true;
        boolean fileSelected = true;
        boolean isFolder;
        for (BaseFile file : getFiles()) {
            if (file.getIsSelected() == 1) {
                isFolder = file.getIsFolder() == 1;
                if (isFolder) {
                    folderSelected = false;
                }
                if (file.getIsFolder() == 0) {
                    fileSelected = false;
                }
            }
        }
        // Action 0 passes only when no folder is selected, action 1 only when no plain file is
        // selected, and any other action when either kind is absent. Example: one selected folder
        // with action 0 gives false, one selected file with action 0 gives true.
        return (action != 0 && fileSelected) || (action != 1 && folderSelected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHeaderView();
        actionPopup = new PopupHelper(getActivity(), R.layout.popup_action_menu_files);
        actionPopup.setCallback(this);

        // The cast throws ClassCastException under any other host; mainActivity supplies blockBack
        // and the shared layout views.
        mainActivity = (MainActivity) getActivity();
        LinearLayout mainBottomBar = mainActivity.llTabBar;
        mainRoot = mainActivity.rlMainRoot;
        // However the popup closes, Back works again and selection mode ends.
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mainActivity.blockBack = false;
                onPopupDismissed();
                setSelectMode(0);
                refreshUi();
            }
        });
    }


    @Override
    public void onCancel() {
        setSelectMode(0);
        // Restores canChoose everywhere, since a selection locks out the other kind.
        for (BaseFile f : getFiles()) {
            f.setCanChoose(true);
        }
        refreshUi();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The subclass hook runs before the list is re-read, so any flags it changes count in the
        // scan below.
        onSelectionChanged(compoundButton, b);
        files = getFiles();
        selectedFiles = collectSelected(files);

        boolean hasSelectedFolder = false;
        boolean hasSelectedFile = false;
        // True if any selected item is a folder; it decides which kind counts as the selected kind
        // below.
        for (Map.Entry entry : selectedFiles.entrySet()) {
            if (((BaseFile) entry.getValue()).getIsFolder() == 1) {
                hasSelectedFolder = true;
            }
        }
        if (selectedFiles.size() > 0) {
            boolean allFoldersSelected = true;
            boolean hasSameKind = false;
            boolean allFilesSelected = true;
            boolean hasOtherKind = false;
            // Items of the selected kind stay choosable and the rest are locked out;
            // allFoldersSelected tracks the selected kind and allFilesSelected the other, and an
            // item with a nonzero fileResult counts as selected.
            for (BaseFile f : files) {
                if (f.getIsFolder() == (hasSelectedFolder ? 1 : 0)) {
                    allFoldersSelected = allFoldersSelected && (f.getIsSelected() == 1 || f.getFileResult() != 0);
                    hasSameKind = true;
                    f.setCanChoose(true);
                } else {
                    allFilesSelected = allFilesSelected && (f.getIsSelected() == 1 || f.getFileResult() != 0);
                    hasOtherKind = true;
                    f.setCanChoose(false);
                }
            }
            // The first item decides the page type. For imports the select-all box is checked when
            // either group is fully covered; on other pages both must be. Example: an import list
            // of two selected files and one unselected folder has the selected kind covered and
            // both kinds present, so the box is checked.
            if (files.get(0) instanceof FileImport) {
                if (!allFoldersSelected && !allFilesSelected) {
                    actionPopup.setSelectAllChecked(false);
                } else {
                    if (!hasSameKind && hasOtherKind) {
                        actionPopup.setSelectAllChecked(allFilesSelected ? true : false);
                    }
                    if (!hasOtherKind && hasSameKind) {
                        actionPopup.setSelectAllChecked(allFoldersSelected ? true : false);
                    }

                    if (hasSameKind && hasOtherKind) {
                        actionPopup.setSelectAllChecked(true);
                    }
                }
            } else {
                actionPopup.setSelectAllChecked(allFoldersSelected && allFilesSelected ? true : false);
            }
        } else {
            for (BaseFile f : files) {
                f.setCanChoose(true);
            }
        }
        // Only a check, not an uncheck, blocks Back and routes the popup's finish to
        // onActionFinished.
        if (b) {
            mainActivity.blockBack = true;
            actionPopup.setOnFinishListener(new PopupHelper.OnFinishListener() {
                @Override
                public void onFinished() {
                    onActionFinished();

                }
            });
        }
        actionPopup.resetActions();
        actionPopup.setSelectedCount(selectedFiles.size());

        if (selectedFiles.size() == 0) {
            actionPopup.hideActions();
        }

        // A selected folder gets the multi-item or single-item menu by count; plain files go
        // through the page-type rules below.
        if (hasSelectedFolder) {
            if (selectedFiles.size() > 1) {
                actionPopup.showMultiItems();
            } else {
                actionPopup.showSingleItem();
            }
        } else {
            if (selectedFiles.size() > 1) {
                actionPopup.hideSingleOnlyItems();
                if (files.get(0) instanceof FileReceived) {
                    actionPopup.hideSecureItems();
                }
                if (files.get(0) instanceof FileSend) {
                    actionPopup.hideSecureItems();
                }
                // A mix of locked and unlocked files disables the actions, all locked allows
                // merging only within one workflow id, and all unlocked offers locking for at most
                // five. Example: locked files with workflow ids 7, 7 and 9 give two ids, so the
                // actions are disabled; six unlocked files match no branch and keep the reset
                // menu.
                if (files.get(0) instanceof FileImport) {
                    boolean hasLockedFiles = false;
                    boolean hasUnlockedFiles = false;
                    HashSet<String> workFlowIds = new HashSet<String>();
                    for (Map.Entry entry : selectedFiles.entrySet()) {
                        if (((BaseFile) entry.getValue()).isLocked()) {
                            hasLockedFiles = true;
                        } else {
                            hasUnlockedFiles = true;
                        }
                        workFlowIds.add(((BaseFile) entry.getValue()).getWorkFlowId() + "");
                    }
                    Log.e("ap", "" + workFlowIds.toString());
                    if (hasLockedFiles && hasUnlockedFiles) {
                        actionPopup.showDisabledItems();
                    } else if (hasLockedFiles && !hasUnlockedFiles) {
                        if (workFlowIds.size() <= 1) {
                            actionPopup.showMergeItem();
                        } else {
                            actionPopup.showDisabledItems();
                        }
                    } else if (!hasLockedFiles && hasUnlockedFiles && selectedFiles.size() <= 5) {
                        actionPopup.showLockItems();
                    }
                }
            } else {
                // Reached with one selected file or none, so files.get(0) needs a non-empty list
                // even when nothing is selected.
                actionPopup.resetActions();
                if (files.get(0) instanceof FileReceived) {
                    actionPopup.hideSecureItems();
                }
                if (files.get(0) instanceof FileSend) {
                    actionPopup.hideSecureItems();
                    actionPopup.hideSendItems();
                }
                if (files.get(0) instanceof FileImport) {
                    // Keeps the last entry the map yields, which is the only one when a single
                    // file is selected.
                    Map.Entry lastLockedFile = null;
                    for (Map.Entry entry : selectedFiles.entrySet()) {
                        lastLockedFile = entry;
                    }
                    if (lastLockedFile != null && ((BaseFile) lastLockedFile.getValue()).isLocked()) {
                        actionPopup.showLockedItem();
                    } else {
                        actionPopup.resetActions();

                    }
                }
            }
        }
        // Runs last, so an empty selection hides every item whatever the branches above showed.
        if (selectedFiles.size() == 0) {
            actionPopup.hideAllItems();
        }
    }

    @Override
    public void onStartSelect() {

    }

    @Override
    public void onExitSelect() {
        setSelectMode(0);
        refreshUi();
    }

    /**
     * Returns the isFolder value of the first selected item in list order, or 0 when nothing is
     * selected.
     */
    protected int getSelectedType() {
        for (BaseFile f : getFiles()) {
            if (f.getIsSelected() == 1) {
                return f.getIsFolder();
            }
        }
        return 0;
    }

    protected abstract <T extends BaseFile> List<T> getFiles();

    /**
     * Also replaces the selectedFiles field. indexOf returns the first equal element's index, so
     * equal items share a key and the later one overwrites the earlier.
     */
    protected Map<Integer, BaseFile> collectSelected(List<? extends BaseFile> fs) {
        selectedFiles = new HashMap<Integer, BaseFile>();
        for (BaseFile f : fs) {
            if (f.getIsSelected() == 1) {
                selectedFiles.put(fs.indexOf(f), f);
            }
        }
        return selectedFiles;
    }

    protected LinearLayout mainRoot;

    protected void initHeaderView() {
        // Fills contentView with the header layout; Glide ties the image load to this fragment's
        // lifecycle.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null, true);
        ImageView header = (ImageView) contentView.findViewById(R.id.iv_header_img);
        Glide.with(this).load(R.mipmap.header).into(header);
    }
}
