package com.nj.wellsign.features.export.ov;

import com.nj.wellsign.common.repository.SDKORepositoryImpl;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds a new SaveToAlbumViewModel per get(); it depends on the concrete SDKORepositoryImpl, not
 * an interface.
 */
public final class SaveToAlbumViewModel_Factory implements f_2 {
  private final f_2 sdkoRepositoryImplProvider;

  public SaveToAlbumViewModel_Factory(f_2 sdkoRepositoryImplProvider) {
    this.sdkoRepositoryImplProvider = sdkoRepositoryImplProvider;
  }

  @Override
  public SaveToAlbumViewModel get() {
    // Throws ClassCastException if the provider yields anything but SDKORepositoryImpl.
    return newInstance((SDKORepositoryImpl) sdkoRepositoryImplProvider.get());
  }

  public static SaveToAlbumViewModel_Factory create(
      Provider<SDKORepositoryImpl> sdkoRepositoryImplProvider) {
    // Only this overload wraps its Provider with g_2.a; the other stores it as given.
    return new SaveToAlbumViewModel_Factory(g_2.a(sdkoRepositoryImplProvider));
  }

  public static SaveToAlbumViewModel_Factory create(
      f_2 sdkoRepositoryImplProvider) {
    return new SaveToAlbumViewModel_Factory(sdkoRepositoryImplProvider);
  }

  public static SaveToAlbumViewModel newInstance(SDKORepositoryImpl sdkoRepositoryImpl) {
    return new SaveToAlbumViewModel(sdkoRepositoryImpl);
  }
}
