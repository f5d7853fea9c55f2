/*
 * Declares the one method a component uses to inject a FolderActivity.
 */
package com.nj.wellsign.features.main.files.folder.ov;

public interface FolderActivity_GeneratedInjector {
  void injectFolderActivity(FolderActivity folderActivity);
}
