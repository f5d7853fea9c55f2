/*
 * Produces SignPasswordSettingsModel instances from a sign-password repository provider and a user
 * repository provider. create either keeps raw providers or adapts javax.inject ones. get reads
 * both providers on each call, casts the values and passes them to newInstance, so every call
 * yields a new model.
 */
package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.SignPasswordRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignPasswordSettingsModel_Factory implements Factory<SignPasswordSettingsModel> {
  /**
   * Held raw; the cast to SignPasswordRepository in get is where a provider of the wrong type
   * would fail.
   */
  private final dagger.internal.Provider signPasswordRepositoryProvider;

  private final dagger.internal.Provider userRepositoryProvider;

  public SignPasswordSettingsModel_Factory(
      dagger.internal.Provider signPasswordRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.signPasswordRepositoryProvider = signPasswordRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Reads the sign-password provider first and the user provider second, matching the
   * constructor's parameter order.
   */
  @Override
  public SignPasswordSettingsModel get() {
    return newInstance((SignPasswordRepository) signPasswordRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Each Provider is passed through Providers.asDaggerProvider; the order must follow the SignPasswordSettingsModel
   * constructor.
   */
  public static SignPasswordSettingsModel_Factory create(
      Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SignPasswordSettingsModel_Factory(Providers.asDaggerProvider(signPasswordRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  /**
   * Raw overload that stores the providers without adapting them.
   */
  public static SignPasswordSettingsModel_Factory create(
      dagger.internal.Provider signPasswordRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new SignPasswordSettingsModel_Factory(signPasswordRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Constructs the model straight from two repositories, without going through any provider.
   */
  public static SignPasswordSettingsModel newInstance(
      SignPasswordRepository signPasswordRepository, UserRepository userRepository) {
    return new SignPasswordSettingsModel(signPasswordRepository, userRepository);
  }
}
