package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * get() creates a new SettingsViewModel every time, fetching both repositories in constructor
 * order.
 */
public final class SettingsViewModel_Factory implements f_2 {
  private final f_2 userRepositoryProvider;

  private final f_2 accountAuthRepositoryProvider;

  public SettingsViewModel_Factory(f_2 userRepositoryProvider,
      f_2 accountAuthRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountAuthRepositoryProvider = accountAuthRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Casts throw ClassCastException if a provider returns the wrong repository type.
    return newInstance((UserRepository) userRepositoryProvider.get(), (AccountAuthRepository) accountAuthRepositoryProvider.get());
  }

  /**
   * Each Provider passes through g_2.a first; keep the argument order aligned with the
   * constructor.
   */
  public static SettingsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountAuthRepository> accountAuthRepositoryProvider) {
    return new SettingsViewModel_Factory(g_2.a(userRepositoryProvider), g_2.a(accountAuthRepositoryProvider));
  }

  public static SettingsViewModel_Factory create(
      f_2 userRepositoryProvider,
      f_2 accountAuthRepositoryProvider) {
    return new SettingsViewModel_Factory(userRepositoryProvider, accountAuthRepositoryProvider);
  }

  public static SettingsViewModel newInstance(UserRepository userRepository,
      AccountAuthRepository accountAuthRepository) {
    return new SettingsViewModel(userRepository, accountAuthRepository);
  }
}
