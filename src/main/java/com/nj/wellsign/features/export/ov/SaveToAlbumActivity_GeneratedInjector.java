/*
 * Declares the call through which a component injects members into SaveToAlbumActivity.
 */
package com.nj.wellsign.features.export.ov;

public interface SaveToAlbumActivity_GeneratedInjector {
  void injectSaveToAlbumActivity(SaveToAlbumActivity saveToAlbumActivity);
}
