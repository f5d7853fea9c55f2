/*
 * Dagger factory that builds a SystemMessageViewModel from a UserRepository and a ParseRepository.
 * Each get() call pulls both dependencies from the stored providers and passes them to
 * newInstance, so every call yields a new view model. The two create overloads differ only in
 * their arguments: javax.inject providers are first wrapped with Providers.asDaggerProvider, while
 * Dagger providers are stored as given.
 */
package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.UserRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SystemMessageViewModel_Factory implements Factory<SystemMessageViewModel> {
  /**
   * Raw-typed provider; get() casts what it returns to UserRepository, so a provider of another
   * type fails there with ClassCastException.
   */
  private final dagger.internal.Provider repoProvider;

  private final dagger.internal.Provider parseRepoProvider;

  public SystemMessageViewModel_Factory(dagger.internal.Provider repoProvider,
      dagger.internal.Provider parseRepoProvider) {
    this.repoProvider = repoProvider;
    this.parseRepoProvider = parseRepoProvider;
  }

  @Override
  public SystemMessageViewModel get() {
    // Both providers are queried on every call, the user repository first and the parse repository
    // second.
    return newInstance((UserRepository) repoProvider.get(), (ParseRepository) parseRepoProvider.get());
  }

  /**
   * Adapts javax.inject.Provider arguments through Providers.asDaggerProvider, then delegates to the constructor.
   */
  public static SystemMessageViewModel_Factory create(Provider<UserRepository> repoProvider,
      Provider<ParseRepository> parseRepoProvider) {
    return new SystemMessageViewModel_Factory(Providers.asDaggerProvider(repoProvider), Providers.asDaggerProvider(parseRepoProvider));
  }

  public static SystemMessageViewModel_Factory create(dagger.internal.Provider repoProvider,
      dagger.internal.Provider parseRepoProvider) {
    return new SystemMessageViewModel_Factory(repoProvider, parseRepoProvider);
  }

  public static SystemMessageViewModel newInstance(UserRepository repo,
      ParseRepository parseRepo) {
    return new SystemMessageViewModel(repo, parseRepo);
  }
}
