package com.nj.wellsign.core.component.realnamesign;

import com.nj.wellsign.common.repository.SignPasswordRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds RealNameSignAuthViewModel from two stored dependencies. Each get() call reads both again
 * and returns a new view model.
 */
public final class RealNameSignAuthViewModel_Factory implements f_2 {
  private final f_2 signPasswordRepositoryProvider;
  private final f_2 userRepositoryProvider;

  public RealNameSignAuthViewModel_Factory(f_2 signPasswordRepositoryProvider,
      f_2 userRepositoryProvider) {
    this.signPasswordRepositoryProvider = signPasswordRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public RealNameSignAuthViewModel get() {
    return newInstance((SignPasswordRepository) signPasswordRepositoryProvider.get(),
        (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Overload for javax.inject providers. Each one goes through g_2.a before it is stored.
   */
  public static RealNameSignAuthViewModel_Factory create(Provider<SignPasswordRepository> signPasswordRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new RealNameSignAuthViewModel_Factory(g_2.a(signPasswordRepositoryProvider), g_2.a(userRepositoryProvider));
  }

  public static RealNameSignAuthViewModel_Factory create(f_2 signPasswordRepositoryProvider,
      f_2 userRepositoryProvider) {
    return new RealNameSignAuthViewModel_Factory(signPasswordRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Builds the view model directly, with no provider lookups. The argument order must match the
   * view model constructor.
   */
  public static RealNameSignAuthViewModel newInstance(SignPasswordRepository signPasswordRepository,
      UserRepository userRepository) {
    return new RealNameSignAuthViewModel(signPasswordRepository, userRepository);
  }
}
