/*
 * Supplies ConsumeCenterViewModel to Dagger. Each get() pulls a UserRepository from the stored
 * provider and builds the view model through newInstance, which also serves direct construction.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.UserRepository;


public final class ConsumeCenterViewModel_Factory implements dagger.internal.Factory<ConsumeCenterViewModel> {
  /**
   * Raw provider type, so get() casts its result to UserRepository.
   */
  private final dagger.internal.Provider userRepositoryProvider;

  public ConsumeCenterViewModel_Factory(dagger.internal.Provider userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ConsumeCenterViewModel get() {
    // Each call reads the provider again and constructs a new ConsumeCenterViewModel.
    return newInstance((UserRepository) userRepositoryProvider.get());
  }

  public static ConsumeCenterViewModel_Factory create(dagger.internal.Provider userRepositoryProvider) {
    return new ConsumeCenterViewModel_Factory(userRepositoryProvider);
  }

  public static ConsumeCenterViewModel_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapts the javax.inject.Provider to Dagger's provider type, then uses the same constructor
    // as the other overload.
    return new ConsumeCenterViewModel_Factory(dagger.internal.Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static ConsumeCenterViewModel newInstance(UserRepository userRepository) {
    return new ConsumeCenterViewModel(userRepository);
  }
}
