package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.UserRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh ConsumeCenterViewModel; nothing is cached between calls.
 */
public final class ConsumeCenterViewModel_Factory implements f_2 {
  private final f_2 userRepositoryProvider;

  public ConsumeCenterViewModel_Factory(f_2 userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ConsumeCenterViewModel get() {
    // This cast is unchecked, so a value that is not a UserRepository throws ClassCastException
    // here.
    return newInstance((UserRepository) userRepositoryProvider.get());
  }

  public static ConsumeCenterViewModel_Factory create(f_2 userRepositoryProvider) {
    return new ConsumeCenterViewModel_Factory(userRepositoryProvider);
  }

  public static ConsumeCenterViewModel_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new ConsumeCenterViewModel_Factory(g_2.a(userRepositoryProvider));
  }

  public static ConsumeCenterViewModel newInstance(UserRepository userRepository) {
    return new ConsumeCenterViewModel(userRepository);
  }
}
