/*
 * Hilt's activity component implements this to inject DraftReaderActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface DraftReaderActivity_GeneratedInjector {
  void injectDraftReaderActivity(DraftReaderActivity draftReaderActivity);
}
