package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.UserRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.g_2;

public final class SystemMessageViewModel_Factory implements xf.f_2 {
  private final xf.f_2 repoProvider;

  private final xf.f_2 parseRepoProvider;

  public SystemMessageViewModel_Factory(xf.f_2 repoProvider,
      xf.f_2 parseRepoProvider) {
    this.repoProvider = repoProvider;
    this.parseRepoProvider = parseRepoProvider;
  }

  @Override
  public SystemMessageViewModel get() {
    // Both providers are queried on every get(), so each call builds a new view model; the casts
    // throw if other types come back.
    return newInstance((UserRepository) repoProvider.get(), (ParseRepository) parseRepoProvider.get());
  }

  /**
   * Adapts javax.inject.Provider arguments through g_2.a, then delegates to the constructor.
   */
  public static SystemMessageViewModel_Factory create(Provider<UserRepository> repoProvider,
      Provider<ParseRepository> parseRepoProvider) {
    return new SystemMessageViewModel_Factory(g_2.a(repoProvider), g_2.a(parseRepoProvider));
  }

  public static SystemMessageViewModel_Factory create(xf.f_2 repoProvider,
      xf.f_2 parseRepoProvider) {
    return new SystemMessageViewModel_Factory(repoProvider, parseRepoProvider);
  }

  public static SystemMessageViewModel newInstance(UserRepository repo,
      ParseRepository parseRepo) {
    return new SystemMessageViewModel(repo, parseRepo);
  }
}
