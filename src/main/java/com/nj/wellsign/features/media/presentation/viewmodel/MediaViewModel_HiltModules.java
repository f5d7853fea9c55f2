/*
 * Groups an abstract ViewModel binding for MediaViewModel with a key module whose provide() always
 * returns true. Both nested classes have private constructors.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

public final class MediaViewModel_HiltModules {
  private MediaViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MediaViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
