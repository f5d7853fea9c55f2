/*
 * Holds two nested Hilt modules for AttachmentViewModel: BindsModule declares the view model as a
 * ViewModel binding, and KeyModule supplies the constant true.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

public final class AttachmentViewModel_HiltModules {
  private AttachmentViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AttachmentViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
