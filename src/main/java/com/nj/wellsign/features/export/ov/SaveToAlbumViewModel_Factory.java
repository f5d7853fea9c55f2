/*
 * Builds SaveToAlbumViewModel from a single SDKORepositoryImpl provider. A create overload stores
 * the provider, and get asks it for a value, casts that to SDKORepositoryImpl and passes it to
 * newInstance, which calls the constructor.
 */
package com.nj.wellsign.features.export.ov;

import com.nj.wellsign.common.repository.SDKORepositoryImpl;

import javax.inject.Provider;


public final class SaveToAlbumViewModel_Factory implements dagger.internal.Factory<SaveToAlbumViewModel> {
  /**
   * Raw provider type, so get casts the result; a value of any other type throws
   * ClassCastException there.
   */
  private final dagger.internal.Provider sdkoRepositoryImplProvider;

  public SaveToAlbumViewModel_Factory(dagger.internal.Provider sdkoRepositoryImplProvider) {
    this.sdkoRepositoryImplProvider = sdkoRepositoryImplProvider;
  }

  @Override
  public SaveToAlbumViewModel get() {
    return newInstance((SDKORepositoryImpl) sdkoRepositoryImplProvider.get());
  }

  public static SaveToAlbumViewModel_Factory create(
      Provider<SDKORepositoryImpl> sdkoRepositoryImplProvider) {
    // Only this overload wraps its Provider with Providers.asDaggerProvider; the other stores it as given.
    return new SaveToAlbumViewModel_Factory(dagger.internal.Providers.asDaggerProvider(sdkoRepositoryImplProvider));
  }

  public static SaveToAlbumViewModel_Factory create(
      dagger.internal.Provider sdkoRepositoryImplProvider) {
    return new SaveToAlbumViewModel_Factory(sdkoRepositoryImplProvider);
  }

  /**
   * Uses no provider, so callers that already hold the repository can skip the factory.
   */
  public static SaveToAlbumViewModel newInstance(SDKORepositoryImpl sdkoRepositoryImpl) {
    return new SaveToAlbumViewModel(sdkoRepositoryImpl);
  }
}
