/*
 * Builds SplashViewModel objects from a splash repository and a user repository, each taken from
 * its provider at call time. The create() overloads differ only in provider type: javax providers
 * are adapted to Dagger's type, Dagger providers are kept as given. get() pulls both dependencies
 * and passes them to newInstance().
 */
package com.nj.wellsign.features.splash.presentation.viewmodel;

import com.nj.wellsign.common.repository.UserRepository;
import com.nj.wellsign.features.splash.domain.repository.SplashRepository;

import dagger.internal.Providers;
import dagger.internal.Factory;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * These are raw providers, so get() must cast their results; a provider of the wrong type fails
   * there with ClassCastException.
   */
  private final dagger.internal.Provider splashRepositoryProvider;

  private final dagger.internal.Provider userRepositoryProvider;

  public SplashViewModel_Factory(dagger.internal.Provider splashRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.splashRepositoryProvider = splashRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both providers are queried on every call, splash repository first, and each call yields a
    // new view model.
    return newInstance((SplashRepository) splashRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      javax.inject.Provider<SplashRepository> splashRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new SplashViewModel_Factory(Providers.asDaggerProvider(splashRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static SplashViewModel_Factory create(
      dagger.internal.Provider splashRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new SplashViewModel_Factory(splashRepositoryProvider, userRepositoryProvider);
  }

  public static SplashViewModel newInstance(SplashRepository splashRepository,
      UserRepository userRepository) {
    return new SplashViewModel(splashRepository, userRepository);
  }
}
