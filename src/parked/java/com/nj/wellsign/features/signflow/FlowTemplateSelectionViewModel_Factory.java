package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Every get() returns a new FlowTemplateSelectionViewModel. The SignFlowRepository is fetched from
 * the provider again each time.
 */
public final class FlowTemplateSelectionViewModel_Factory implements f_2 {
  private final f_2 signFlowRepositoryProvider;

  public FlowTemplateSelectionViewModel_Factory(
      f_2 signFlowRepositoryProvider) {
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
  }

  @Override
  public FlowTemplateSelectionViewModel get() {
    return newInstance((SignFlowRepository) signFlowRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject.Provider with g_2.a, so both create overloads end with the same stored
   * type.
   */
  public static FlowTemplateSelectionViewModel_Factory create(
      Provider<SignFlowRepository> signFlowRepositoryProvider) {
    return new FlowTemplateSelectionViewModel_Factory(g_2.a(signFlowRepositoryProvider));
  }

  public static FlowTemplateSelectionViewModel_Factory create(
      f_2 signFlowRepositoryProvider) {
    return new FlowTemplateSelectionViewModel_Factory(signFlowRepositoryProvider);
  }

  public static FlowTemplateSelectionViewModel newInstance(
      SignFlowRepository signFlowRepository) {
    return new FlowTemplateSelectionViewModel(signFlowRepository);
  }
}
