/*
 * Hilt's activity component implements this to inject OthersSignReaderActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface OthersSignReaderActivity_GeneratedInjector {
  void injectOthersSignReaderActivity(OthersSignReaderActivity othersSignReaderActivity);
}
