/*
 * Dagger provider for the value of SuggestedFriendsViewModel_HiltModules.KeyModule.provide(). The
 * static provide() delegates to it, get() returns that value boxed as a Boolean, and create()
 * returns a single instance from a lazily initialised holder class.
 */
package com.nj.wellsign.features.main.directory.contact;

import dagger.internal.Provider;

public final class SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  public static SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory_InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SuggestedFriendsViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return provide();
  }

  private abstract static class SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory_InstanceHolder {
    static final SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SuggestedFriendsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
