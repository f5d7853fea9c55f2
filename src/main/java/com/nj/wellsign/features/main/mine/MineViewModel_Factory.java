/*
 * Builds MineViewModel for Dagger: the factory holds a provider of UserRepository, and each get()
 * asks that provider for a repository and passes it to the MineViewModel constructor through
 * newInstance. Both create overloads wrap a provider in a new factory, and newInstance lets a
 * caller build the view model from a repository it already holds.
 */
package com.nj.wellsign.features.main.mine;

import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;

  public MineViewModel_Factory(dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MineViewModel get() {
    // The provider is asked again on every call, so whether two view models share a repository
    // depends on how that provider is scoped.
    return newInstance(userRepositoryProvider.get());
  }

  /**
   * Passes a javax.inject.Provider through Providers.asDaggerProvider to get the dagger.internal.Provider type the constructor takes.
   */
  public static MineViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new MineViewModel_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static MineViewModel_Factory create(dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    return new MineViewModel_Factory(userRepositoryProvider);
  }

  public static MineViewModel newInstance(UserRepository userRepository) {
    return new MineViewModel(userRepository);
  }
}
