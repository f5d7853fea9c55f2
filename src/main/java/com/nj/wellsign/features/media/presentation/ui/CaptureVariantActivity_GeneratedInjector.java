/*
 * Declares the one method that injects a CaptureVariantActivity's members;
 * Hilt_CaptureVariantActivity.inject() calls it on the activity component.
 */
package com.nj.wellsign.features.media.presentation.ui;

public interface CaptureVariantActivity_GeneratedInjector {
  void injectCaptureVariantActivity(CaptureVariantActivity captureVariantActivity);
}
