/*
 * Declares the one method a component uses to inject a FoldersActivity.
 */
package com.nj.wellsign.features.main.files.folder;

public interface FoldersActivity_GeneratedInjector {
  void injectFoldersActivity(FoldersActivity foldersActivity);
}
