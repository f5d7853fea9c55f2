/*
 * Turns a ParseRepository provider into FlowFileSelectionViewModel instances. get() pulls a
 * repository from repoProvider every time and passes it to newInstance, so each call gives a fresh
 * view model that is not cached here. Either create overload ends up storing a
 * dagger.internal.Provider.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class FlowFileSelectionViewModel_Factory implements Factory<FlowFileSelectionViewModel> {
  /**
   * Raw provider type; get() casts its value to ParseRepository, and a value of another type fails
   * with ClassCastException.
   */
  private final dagger.internal.Provider repoProvider;

  public FlowFileSelectionViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FlowFileSelectionViewModel get() {
    return newInstance((ParseRepository) repoProvider.get());
  }

  /**
   * Adapts a javax.inject.Provider via Providers.asDaggerProvider so both overloads store one field type.
   */
  public static FlowFileSelectionViewModel_Factory create(
      Provider<ParseRepository> repoProvider) {
    return new FlowFileSelectionViewModel_Factory(Providers.asDaggerProvider(repoProvider));
  }

  public static FlowFileSelectionViewModel_Factory create(
      dagger.internal.Provider repoProvider) {
    return new FlowFileSelectionViewModel_Factory(repoProvider);
  }

  public static FlowFileSelectionViewModel newInstance(ParseRepository repo) {
    return new FlowFileSelectionViewModel(repo);
  }
}
