/*
 * Builds RealNameSignAuthViewModel instances for Dagger. The factory keeps one provider for each
 * constructor dependency, and each get() reads both providers and passes the values to
 * newInstance, which calls the constructor. The two create overloads differ only in provider type:
 * the javax.inject one converts its arguments before storing them.
 */
package com.nj.wellsign.core.component.realnamesign;

import com.nj.wellsign.common.repository.SignPasswordRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class RealNameSignAuthViewModel_Factory implements Factory<RealNameSignAuthViewModel> {
  private final dagger.internal.Provider<SignPasswordRepository> signPasswordRepositoryProvider;
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;

  public RealNameSignAuthViewModel_Factory(dagger.internal.Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    this.signPasswordRepositoryProvider = signPasswordRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public RealNameSignAuthViewModel get() {
    // Both providers are read on every call, in constructor-argument order, so whether
    // repositories are shared between view models depends on the bindings behind the providers,
    // not on this factory.
    return newInstance(signPasswordRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Overload for javax.inject providers. Each one goes through Providers.asDaggerProvider before it is stored.
   */
  public static RealNameSignAuthViewModel_Factory create(Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new RealNameSignAuthViewModel_Factory(Providers.asDaggerProvider(signPasswordRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static RealNameSignAuthViewModel_Factory create(dagger.internal.Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      dagger.internal.Provider<UserRepository> userRepositoryProvider) {
    return new RealNameSignAuthViewModel_Factory(signPasswordRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds both repositories can build the view model without a
   * factory instance.
   */
  public static RealNameSignAuthViewModel newInstance(SignPasswordRepository signPasswordRepository,
      UserRepository userRepository) {
    return new RealNameSignAuthViewModel(signPasswordRepository, userRepository);
  }
}
