package com.nj.wellsign.features.signseal;

import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * get() builds a new TemplateSignatureViewModel on every call and keeps no instance.
 */
public final class TemplateSignatureViewModel_Factory implements f_2 {
  private final f_2 repositoryProvider;

  public TemplateSignatureViewModel_Factory(f_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TemplateSignatureViewModel get() {
    // The provider is untyped; a value that is not a SignSealRepository fails here with
    // ClassCastException.
    return newInstance((SignSealRepository) repositoryProvider.get());
  }

  /**
   * Overload for javax.inject.Provider; the argument goes through g_2.a before it is stored.
   */
  public static TemplateSignatureViewModel_Factory create(
      Provider<SignSealRepository> repositoryProvider) {
    return new TemplateSignatureViewModel_Factory(g_2.a(repositoryProvider));
  }

  public static TemplateSignatureViewModel_Factory create(
      f_2 repositoryProvider) {
    return new TemplateSignatureViewModel_Factory(repositoryProvider);
  }

  public static TemplateSignatureViewModel newInstance(SignSealRepository repository) {
    return new TemplateSignatureViewModel(repository);
  }
}
