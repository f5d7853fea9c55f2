/*
 * Hilt_SplashActivity casts its component to this type to inject itself.
 */
package com.nj.wellsign.features.splash.presentation.activity;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
