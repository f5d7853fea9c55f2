/*
 * Two Hilt modules for QrcodeShareViewModel: BindsModule declares it as a ViewModel binding, and
 * KeyModule's provide() always returns true.
 */
package com.nj.wellsign.features.main.directory.contact;

import androidx.lifecycle.ViewModel;

public final class QrcodeShareViewModel_HiltModules {
  private QrcodeShareViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(QrcodeShareViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
