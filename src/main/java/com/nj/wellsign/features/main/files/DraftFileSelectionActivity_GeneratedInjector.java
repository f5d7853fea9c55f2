/*
 * Lets Hilt_DraftFileSelectionActivity.inject hand its activity to the component for injection.
 */
package com.nj.wellsign.features.main.files;

public interface DraftFileSelectionActivity_GeneratedInjector {
  void injectDraftFileSelectionActivity(DraftFileSelectionActivity draftFileSelectionActivity);
}
