package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.SignPasswordRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * get() returns a new SignPasswordSettingsModel per call and fetches both repositories each time.
 */
public final class SignPasswordSettingsModel_Factory implements f_2 {
  private final f_2 signPasswordRepositoryProvider;

  private final f_2 userRepositoryProvider;

  public SignPasswordSettingsModel_Factory(
      f_2 signPasswordRepositoryProvider,
      f_2 userRepositoryProvider) {
    this.signPasswordRepositoryProvider = signPasswordRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SignPasswordSettingsModel get() {
    // A provider returning the wrong type fails here with ClassCastException.
    return newInstance((SignPasswordRepository) signPasswordRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Each Provider is passed through g_2.a; the order must follow the SignPasswordSettingsModel
   * constructor.
   */
  public static SignPasswordSettingsModel_Factory create(
      Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SignPasswordSettingsModel_Factory(g_2.a(signPasswordRepositoryProvider), g_2.a(userRepositoryProvider));
  }

  public static SignPasswordSettingsModel_Factory create(
      f_2 signPasswordRepositoryProvider,
      f_2 userRepositoryProvider) {
    return new SignPasswordSettingsModel_Factory(signPasswordRepositoryProvider, userRepositoryProvider);
  }

  public static SignPasswordSettingsModel newInstance(
      SignPasswordRepository signPasswordRepository, UserRepository userRepository) {
    return new SignPasswordSettingsModel(signPasswordRepository, userRepository);
  }
}
