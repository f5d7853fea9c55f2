package com.nj.wellsign.features.signdetail.ov;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Every get() builds a new RevokeSignViewModel and reads the repository from the provider again.
 */
public final class RevokeSignViewModel_Factory implements f_2 {
  private final f_2 signFlowRepositoryProvider;

  public RevokeSignViewModel_Factory(f_2 signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public RevokeSignViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject.Provider with g_2.a so both create overloads store the same field type.
   */
  public static RevokeSignViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new RevokeSignViewModel_Factory(g_2.a(signFlowRepositoryProvider));
  }

  public static RevokeSignViewModel_Factory create(
      f_2 signFlowRepositoryProvider) {
    return new RevokeSignViewModel_Factory(signFlowRepositoryProvider);
  }

  public static RevokeSignViewModel newInstance(SignFlowRepository signFlowRepository) {
    return new RevokeSignViewModel(signFlowRepository);
  }
}
