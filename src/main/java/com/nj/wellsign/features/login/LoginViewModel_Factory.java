/*
 * Builds LoginViewModel instances from two providers, one for AccountAuthRepository and one for
 * UserRepository. Each get call fetches one value from both providers and passes them to
 * newInstance, which calls the two-argument constructor. The javax.inject create overload wraps
 * both providers before storing them, while the dagger.internal overload stores them unchanged;
 * newInstance can be called directly with both repositories.
 */
package com.nj.wellsign.features.login;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final dagger.internal.Provider accountAuthRepositoryProvider;

  private final dagger.internal.Provider userRepositoryProvider;

  public LoginViewModel_Factory(dagger.internal.Provider accountAuthRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.accountAuthRepositoryProvider = accountAuthRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are queried on every call, account auth first. The fields are raw, so the
    // casts are checked only at run time, and a swapped or mismatched provider throws
    // ClassCastException here.
    return newInstance((AccountAuthRepository) accountAuthRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  // Passes each javax.inject.Provider through Providers.asDaggerProvider. The parameter order must stay account auth,
  // then user, to match the constructor.
  public static LoginViewModel_Factory create(
      Provider<AccountAuthRepository> accountAuthRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_Factory(Providers.asDaggerProvider(accountAuthRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static LoginViewModel_Factory create(
      dagger.internal.Provider accountAuthRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new LoginViewModel_Factory(accountAuthRepositoryProvider, userRepositoryProvider);
  }

  public static LoginViewModel newInstance(AccountAuthRepository accountAuthRepository,
      UserRepository userRepository) {
    return new LoginViewModel(accountAuthRepository, userRepository);
  }
}
