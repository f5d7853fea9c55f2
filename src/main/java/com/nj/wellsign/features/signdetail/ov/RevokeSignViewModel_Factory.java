/*
 * Builds RevokeSignViewModel instances from a provider of SignFlowRepository. get() asks the
 * stored provider for a repository on every call and passes it to newInstance, so each call yields
 * a new view model and none is cached. The two create overloads differ only in the provider type
 * they accept.
 */
package com.nj.wellsign.features.signdetail.ov;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class RevokeSignViewModel_Factory implements Factory<RevokeSignViewModel> {
  /**
   * Stored untyped, so get() casts its result to SignFlowRepository; a provider of another type
   * fails there with ClassCastException.
   */
  private final dagger.internal.Provider signFlowRepositoryProvider;

  public RevokeSignViewModel_Factory(dagger.internal.Provider signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public RevokeSignViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject.Provider with Providers.asDaggerProvider so both create overloads store the same field type.
   */
  public static RevokeSignViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new RevokeSignViewModel_Factory(Providers.asDaggerProvider(signFlowRepositoryProvider));
  }

  public static RevokeSignViewModel_Factory create(
      dagger.internal.Provider signFlowRepositoryProvider) {
    return new RevokeSignViewModel_Factory(signFlowRepositoryProvider);
  }

  public static RevokeSignViewModel newInstance(SignFlowRepository signFlowRepository) {
    return new RevokeSignViewModel(signFlowRepository);
  }
}
