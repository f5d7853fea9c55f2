/*
 * Builds TemplateStampViewModel for Dagger from two providers. get pulls one value from each,
 * casts them to SignSealRepository and UserRepository, and passes them to newInstance in that
 * order, so each call makes a new view model.
 */
package com.nj.wellsign.features.signseal;

import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class TemplateStampViewModel_Factory implements Factory<TemplateStampViewModel> {
  /**
   * Raw provider whose result get casts to SignSealRepository.
   */
  private final dagger.internal.Provider repoProvider;

  /**
   * Raw provider whose result get casts to UserRepository. A mismatched type throws
   * ClassCastException in get.
   */
  private final dagger.internal.Provider useRepoProvider;

  public TemplateStampViewModel_Factory(dagger.internal.Provider repoProvider,
      dagger.internal.Provider useRepoProvider) {
    this.repoProvider = repoProvider;
    this.useRepoProvider = useRepoProvider;
  }

  @Override
  public TemplateStampViewModel get() {
    return newInstance((SignSealRepository) repoProvider.get(), (UserRepository) useRepoProvider.get());
  }

  /**
   * Overload for javax.inject.Provider. Each argument is wrapped by Providers.asDaggerProvider
   * before it is stored.
   */
  public static TemplateStampViewModel_Factory create(
      Provider<SignSealRepository> repoProvider,
      Provider<UserRepository> useRepoProvider) {
    return new TemplateStampViewModel_Factory(Providers.asDaggerProvider(repoProvider), Providers.asDaggerProvider(useRepoProvider));
  }

  /**
   * Stores both Dagger providers directly, in the same order.
   */
  public static TemplateStampViewModel_Factory create(dagger.internal.Provider repoProvider,
      dagger.internal.Provider useRepoProvider) {
    return new TemplateStampViewModel_Factory(repoProvider, useRepoProvider);
  }

  /**
   * Builds the view model directly from the two repositories, without providers.
   */
  public static TemplateStampViewModel newInstance(SignSealRepository repo,
      UserRepository useRepo) {
    return new TemplateStampViewModel(repo, useRepo);
  }
}
