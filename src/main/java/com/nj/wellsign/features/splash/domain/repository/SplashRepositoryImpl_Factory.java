/*
 * Supplies SplashRepositoryImpl objects: create() hands out one shared factory, while get() and
 * newInstance() each build a fresh instance with no arguments.
 */
package com.nj.wellsign.features.splash.domain.repository;

import dagger.internal.Factory;

public final class SplashRepositoryImpl_Factory implements Factory<SplashRepositoryImpl> {
  @Override
  public SplashRepositoryImpl get() {
    // With no dependencies to fetch, every get() returns a new object.
    return newInstance();
  }

  public static SplashRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SplashRepositoryImpl newInstance() {
    return new SplashRepositoryImpl();
  }

  // Holds the shared factory instance, created on first access.
  private abstract static class InstanceHolder {
    static final SplashRepositoryImpl_Factory INSTANCE = new SplashRepositoryImpl_Factory();
  }
}
