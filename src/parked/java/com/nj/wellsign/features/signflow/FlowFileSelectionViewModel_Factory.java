package com.nj.wellsign.features.signflow;

import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Every get() builds a new FlowFileSelectionViewModel, reading the ParseRepository from the
 * provider each time.
 */
public final class FlowFileSelectionViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public FlowFileSelectionViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FlowFileSelectionViewModel get() {
    return newInstance((ParseRepository) repoProvider.get());
  }

  /**
   * Adapts a javax.inject.Provider via g_2.a so both overloads store one field type.
   */
  public static FlowFileSelectionViewModel_Factory create(
      Provider<ParseRepository> repoProvider) {
    return new FlowFileSelectionViewModel_Factory(g_2.a(repoProvider));
  }

  public static FlowFileSelectionViewModel_Factory create(
      f_2 repoProvider) {
    return new FlowFileSelectionViewModel_Factory(repoProvider);
  }

  public static FlowFileSelectionViewModel newInstance(ParseRepository repo) {
    return new FlowFileSelectionViewModel(repo);
  }
}
