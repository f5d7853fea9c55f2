/*
 * Builds SignSealViewModel for Dagger. get takes a repository from the stored provider, casts it
 * to SignSealRepositoryImpl and passes it to newInstance, so each get call makes a new view model.
 */
package com.nj.wellsign.features.signseal;

import com.nj.wellsign.common.repository.SignSealRepositoryImpl;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignSealViewModel_Factory implements Factory<SignSealViewModel> {
  /**
   * Raw provider, so its result is cast in get. Anything other than a SignSealRepositoryImpl
   * throws ClassCastException there.
   */
  private final dagger.internal.Provider repositoryProvider;

  public SignSealViewModel_Factory(dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignSealViewModel get() {
    return newInstance((SignSealRepositoryImpl) repositoryProvider.get());
  }

  /**
   * Overload for javax.inject.Provider; the argument goes through Providers.asDaggerProvider before it is stored.
   */
  public static SignSealViewModel_Factory create(
      Provider<SignSealRepositoryImpl> repositoryProvider) {
    return new SignSealViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  /**
   * Stores the given Dagger provider as is, with no wrapping.
   */
  public static SignSealViewModel_Factory create(
      dagger.internal.Provider repositoryProvider) {
    return new SignSealViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a repository, without going through a provider.
   */
  public static SignSealViewModel newInstance(SignSealRepositoryImpl repository) {
    return new SignSealViewModel(repository);
  }
}
