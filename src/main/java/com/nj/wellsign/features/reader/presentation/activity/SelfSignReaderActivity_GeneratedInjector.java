/*
 * Hilt's activity component implements this to inject SelfSignReaderActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface SelfSignReaderActivity_GeneratedInjector {
  void injectSelfSignReaderActivity(SelfSignReaderActivity selfSignReaderActivity);
}
