/*
 * Creates AppendFlowParticipantsViewModel objects from a SignFlowRepository provider. Each get()
 * call fetches a repository from the stored provider and hands it to the static newInstance, so no
 * view model is cached and every call returns a new one. Both create overloads end in the
 * constructor; only the javax.inject variant needs adapting first.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class AppendFlowParticipantsViewModel_Factory implements Factory<AppendFlowParticipantsViewModel> {
  /**
   * Held as a raw provider, so get() has to cast what it returns to SignFlowRepository, throwing
   * ClassCastException on any other type.
   */
  private final dagger.internal.Provider signFlowRepositoryProvider;

  public AppendFlowParticipantsViewModel_Factory(
      dagger.internal.Provider signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public AppendFlowParticipantsViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * A javax.inject.Provider is adapted through Providers.asDaggerProvider, so either overload yields the same stored
   * type.
   */
  public static AppendFlowParticipantsViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new AppendFlowParticipantsViewModel_Factory(Providers.asDaggerProvider(signFlowRepositoryProvider));
  }

  public static AppendFlowParticipantsViewModel_Factory create(
      dagger.internal.Provider signFlowRepositoryProvider) {
    return new AppendFlowParticipantsViewModel_Factory(signFlowRepositoryProvider);
  }

  public static AppendFlowParticipantsViewModel newInstance(
      SignFlowRepository signFlowRepository) {
    return new AppendFlowParticipantsViewModel(signFlowRepository);
  }
}
