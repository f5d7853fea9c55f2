/*
 * Declares the single method that injects a MediaActivity's members; Hilt_MediaActivity.inject()
 * calls it on the activity component.
 */
package com.nj.wellsign.features.media.presentation.ui;

public interface MediaActivity_GeneratedInjector {
  void injectMediaActivity(MediaActivity mediaActivity);
}
