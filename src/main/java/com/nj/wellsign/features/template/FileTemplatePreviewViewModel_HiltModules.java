/*
 * Groups two holders for FileTemplatePreviewViewModel: a flag that is always true, and an abstract
 * binding of the view model to ViewModel.
 */
package com.nj.wellsign.features.template;

import androidx.lifecycle.ViewModel;

/**
 * Modules that register the ViewModel with Hilt.
 */
public final class FileTemplatePreviewViewModel_HiltModules {
  private FileTemplatePreviewViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(FileTemplatePreviewViewModel vm);
  }
}
