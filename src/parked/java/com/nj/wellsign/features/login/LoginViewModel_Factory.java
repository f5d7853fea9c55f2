package com.nj.wellsign.features.login;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements f_2 {
  private final f_2 accountAuthRepositoryProvider;

  private final f_2 userRepositoryProvider;

  public LoginViewModel_Factory(f_2 accountAuthRepositoryProvider,
      f_2 userRepositoryProvider) {
    this.accountAuthRepositoryProvider = accountAuthRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call reads both providers, account auth first, and builds a new LoginViewModel. Either
    // cast throws ClassCastException if its provider yields another type.
    return newInstance((AccountAuthRepository) accountAuthRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  // Passes each javax.inject.Provider through g_2.a. The parameter order must stay account auth,
  // then user, to match the constructor.
  public static LoginViewModel_Factory create(
      Provider<AccountAuthRepository> accountAuthRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_Factory(g_2.a(accountAuthRepositoryProvider), g_2.a(userRepositoryProvider));
  }

  public static LoginViewModel_Factory create(
      f_2 accountAuthRepositoryProvider,
      f_2 userRepositoryProvider) {
    return new LoginViewModel_Factory(accountAuthRepositoryProvider, userRepositoryProvider);
  }

  public static LoginViewModel newInstance(AccountAuthRepository accountAuthRepository,
      UserRepository userRepository) {
    return new LoginViewModel(accountAuthRepository, userRepository);
  }
}
