/*
 * Declares the one method a component uses to inject a FolderShareContactSelectionActivity
 * instance.
 */
package com.nj.wellsign.features.main.files.folder.ov;

public interface FolderShareContactSelectionActivity_GeneratedInjector {
  void injectFolderShareContactSelectionActivity(
      FolderShareContactSelectionActivity folderShareContactSelectionActivity);
}
