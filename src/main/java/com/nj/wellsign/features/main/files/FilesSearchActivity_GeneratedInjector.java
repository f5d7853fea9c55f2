/*
 * Lets Hilt_FilesSearchActivity.inject hand its activity to the component for injection.
 */
package com.nj.wellsign.features.main.files;

public interface FilesSearchActivity_GeneratedInjector {
  void injectFilesSearchActivity(FilesSearchActivity filesSearchActivity);
}
