/*
 * Builds SettingsViewModel from a user repository provider and an account-auth repository
 * provider. Either create overload stores the providers, adapting javax.inject ones first. Each
 * get reads both providers, casts them and constructs a new view model through newInstance.
 */
package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Raw fields, so the casts in get are where a provider of the wrong type would be caught.
   */
  private final dagger.internal.Provider userRepositoryProvider;

  private final dagger.internal.Provider accountAuthRepositoryProvider;

  public SettingsViewModel_Factory(dagger.internal.Provider userRepositoryProvider,
      dagger.internal.Provider accountAuthRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountAuthRepositoryProvider = accountAuthRepositoryProvider;
  }

  /**
   * Queries both providers on every call, user first, then account auth, and never reuses an
   * earlier view model.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance((UserRepository) userRepositoryProvider.get(), (AccountAuthRepository) accountAuthRepositoryProvider.get());
  }

  /**
   * Each Provider passes through Providers.asDaggerProvider first; keep the argument order aligned with the
   * constructor.
   */
  public static SettingsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountAuthRepository> accountAuthRepositoryProvider) {
    return new SettingsViewModel_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(accountAuthRepositoryProvider));
  }

  /**
   * Keeps the given providers as they are.
   */
  public static SettingsViewModel_Factory create(
      dagger.internal.Provider userRepositoryProvider,
      dagger.internal.Provider accountAuthRepositoryProvider) {
    return new SettingsViewModel_Factory(userRepositoryProvider, accountAuthRepositoryProvider);
  }

  /**
   * Builds the view model directly from repositories already in hand, skipping the providers.
   */
  public static SettingsViewModel newInstance(UserRepository userRepository,
      AccountAuthRepository accountAuthRepository) {
    return new SettingsViewModel(userRepository, accountAuthRepository);
  }
}
