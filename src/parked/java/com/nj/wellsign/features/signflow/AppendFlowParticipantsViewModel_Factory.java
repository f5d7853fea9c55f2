package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Each get() returns a new AppendFlowParticipantsViewModel. The SignFlowRepository is pulled from
 * the provider on every call.
 */
public final class AppendFlowParticipantsViewModel_Factory implements f_2 {
  private final f_2 signFlowRepositoryProvider;

  public AppendFlowParticipantsViewModel_Factory(
      f_2 signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public AppendFlowParticipantsViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * A javax.inject.Provider is adapted through g_2.a, so either overload yields the same stored
   * type.
   */
  public static AppendFlowParticipantsViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new AppendFlowParticipantsViewModel_Factory(g_2.a(signFlowRepositoryProvider));
  }

  public static AppendFlowParticipantsViewModel_Factory create(
      f_2 signFlowRepositoryProvider) {
    return new AppendFlowParticipantsViewModel_Factory(signFlowRepositoryProvider);
  }

  public static AppendFlowParticipantsViewModel newInstance(
      SignFlowRepository signFlowRepository) {
    return new AppendFlowParticipantsViewModel(signFlowRepository);
  }
}
