/*
 * Lets Hilt_FinishedFileSelectionActivity.inject hand its activity to the component for injection.
 */
package com.nj.wellsign.features.main.files;

public interface FinishedFileSelectionActivity_GeneratedInjector {
  void injectFinishedFileSelectionActivity(
      FinishedFileSelectionActivity finishedFileSelectionActivity);
}
