/*
 * Builds TemplateSignatureViewModel for Dagger. get takes a repository from the stored provider,
 * casts it to the SignSealRepository interface and hands it to newInstance, so each get call makes
 * a new view model.
 */
package com.nj.wellsign.features.signseal;

import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class TemplateSignatureViewModel_Factory implements Factory<TemplateSignatureViewModel> {
  /**
   * Raw provider, so get casts its result. An object that does not implement SignSealRepository
   * throws ClassCastException there.
   */
  private final dagger.internal.Provider repositoryProvider;

  public TemplateSignatureViewModel_Factory(dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TemplateSignatureViewModel get() {
    return newInstance((SignSealRepository) repositoryProvider.get());
  }

  /**
   * Overload for javax.inject.Provider; the argument goes through Providers.asDaggerProvider before it is stored.
   */
  public static TemplateSignatureViewModel_Factory create(
      Provider<SignSealRepository> repositoryProvider) {
    return new TemplateSignatureViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  /**
   * Stores the given Dagger provider directly, with no wrapping.
   */
  public static TemplateSignatureViewModel_Factory create(
      dagger.internal.Provider repositoryProvider) {
    return new TemplateSignatureViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a repository, without any provider.
   */
  public static TemplateSignatureViewModel newInstance(SignSealRepository repository) {
    return new TemplateSignatureViewModel(repository);
  }
}
