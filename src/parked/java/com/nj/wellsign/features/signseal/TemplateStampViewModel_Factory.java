package com.nj.wellsign.features.signseal;

import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * get() builds a new TemplateStampViewModel on every call from two separate providers.
 */
public final class TemplateStampViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  private final f_2 useRepoProvider;

  public TemplateStampViewModel_Factory(f_2 repoProvider,
      f_2 useRepoProvider) {
    this.repoProvider = repoProvider;
    this.useRepoProvider = useRepoProvider;
  }

  @Override
  public TemplateStampViewModel get() {
    // Order matters: repoProvider must yield a SignSealRepository and useRepoProvider a
    // UserRepository, or this cast throws ClassCastException.
    return newInstance((SignSealRepository) repoProvider.get(), (UserRepository) useRepoProvider.get());
  }

  public static TemplateStampViewModel_Factory create(
      Provider<SignSealRepository> repoProvider,
      Provider<UserRepository> useRepoProvider) {
    return new TemplateStampViewModel_Factory(g_2.a(repoProvider), g_2.a(useRepoProvider));
  }

  /**
   * Arguments are untyped, so swapping them compiles and only fails when get() runs.
   */
  public static TemplateStampViewModel_Factory create(f_2 repoProvider,
      f_2 useRepoProvider) {
    return new TemplateStampViewModel_Factory(repoProvider, useRepoProvider);
  }

  public static TemplateStampViewModel newInstance(SignSealRepository repo,
      UserRepository useRepo) {
    return new TemplateStampViewModel(repo, useRepo);
  }
}
