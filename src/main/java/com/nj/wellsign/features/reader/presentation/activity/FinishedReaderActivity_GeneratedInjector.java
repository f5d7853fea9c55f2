/*
 * Hilt's activity component implements this to inject FinishedReaderActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface FinishedReaderActivity_GeneratedInjector {
  void injectFinishedReaderActivity(FinishedReaderActivity finishedReaderActivity);
}
