package com.nj.wellsign.features.main.mine;

import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Each get() call asks the stored provider for the UserRepository and returns a new MineViewModel.
 */
public final class MineViewModel_Factory implements f_2<MineViewModel> {
  private final f_2<UserRepository> userRepositoryProvider;

  public MineViewModel_Factory(f_2<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MineViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  /**
   * Passes a javax.inject.Provider through g_2.a to get the f_2 type the constructor takes.
   */
  public static MineViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new MineViewModel_Factory(g_2.a(userRepositoryProvider));
  }

  public static MineViewModel_Factory create(f_2<UserRepository> userRepositoryProvider) {
    return new MineViewModel_Factory(userRepositoryProvider);
  }

  public static MineViewModel newInstance(UserRepository userRepository) {
    return new MineViewModel(userRepository);
  }
}
