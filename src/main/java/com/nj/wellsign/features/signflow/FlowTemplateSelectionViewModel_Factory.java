/*
 * Produces FlowTemplateSelectionViewModel objects backed by a SignFlowRepository. get() fetches
 * the repository from the stored provider on each call and routes it through newInstance, so
 * nothing is cached and every call builds a separate view model. The create overloads differ only
 * in whether the provider must first be adapted to dagger.internal.Provider.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class FlowTemplateSelectionViewModel_Factory implements Factory<FlowTemplateSelectionViewModel> {
  /**
   * Untyped provider; get() casts each value to SignFlowRepository before construction, so a
   * provider of another type fails there.
   */
  private final dagger.internal.Provider signFlowRepositoryProvider;

  public FlowTemplateSelectionViewModel_Factory(
      dagger.internal.Provider signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public FlowTemplateSelectionViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject.Provider with Providers.asDaggerProvider, so both create overloads end with the same stored
   * type.
   */
  public static FlowTemplateSelectionViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new FlowTemplateSelectionViewModel_Factory(Providers.asDaggerProvider(signFlowRepositoryProvider));
  }

  public static FlowTemplateSelectionViewModel_Factory create(
      dagger.internal.Provider signFlowRepositoryProvider) {
    return new FlowTemplateSelectionViewModel_Factory(signFlowRepositoryProvider);
  }

  public static FlowTemplateSelectionViewModel newInstance(
      SignFlowRepository signFlowRepository) {
    return new FlowTemplateSelectionViewModel(signFlowRepository);
  }
}
