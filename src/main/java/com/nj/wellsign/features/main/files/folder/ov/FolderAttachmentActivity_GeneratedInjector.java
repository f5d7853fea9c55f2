/*
 * Declares the one method a component uses to inject a FolderAttachmentActivity.
 */
package com.nj.wellsign.features.main.files.folder.ov;

public interface FolderAttachmentActivity_GeneratedInjector {
  void injectFolderAttachmentActivity(FolderAttachmentActivity folderAttachmentActivity);
}
