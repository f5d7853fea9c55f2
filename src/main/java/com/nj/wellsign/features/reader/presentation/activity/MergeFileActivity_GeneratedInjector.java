/*
 * Hilt's activity component implements this to inject MergeFileActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface MergeFileActivity_GeneratedInjector {
  void injectMergeFileActivity(MergeFileActivity mergeFileActivity);
}
