/*
 * Two Hilt modules for SuggestedFriendsViewModel: BindsModule binds it as a ViewModel, and
 * KeyModule's provide() always returns true.
 */
package com.nj.wellsign.features.main.directory.contact;

import androidx.lifecycle.ViewModel;

public final class SuggestedFriendsViewModel_HiltModules {
  private SuggestedFriendsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SuggestedFriendsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
