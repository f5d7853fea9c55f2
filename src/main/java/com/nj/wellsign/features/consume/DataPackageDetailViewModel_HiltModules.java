/*
 * Dagger pieces for DataPackageDetailViewModel: BindsModule presents it as a ViewModel, and
 * KeyModule.provide() always returns true. Private constructors prevent instances.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class DataPackageDetailViewModel_HiltModules {
  private DataPackageDetailViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DataPackageDetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
