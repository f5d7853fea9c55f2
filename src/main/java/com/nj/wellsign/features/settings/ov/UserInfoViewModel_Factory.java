/*
 * Dagger factory for the no-argument UserInfoViewModel in this package; create() returns one
 * shared factory, while get() builds a new view model on each call.
 */
package com.nj.wellsign.features.settings.ov;

import dagger.internal.Factory;

public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  @Override
  public UserInfoViewModel get() {
    return newInstance();
  }

  public static UserInfoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserInfoViewModel newInstance() {
    return new UserInfoViewModel();
  }

  /**
   * Holder class defers building the shared factory until create() first reads INSTANCE.
   */
  private abstract static class InstanceHolder {
    static final UserInfoViewModel_Factory INSTANCE = new UserInfoViewModel_Factory();
  }
}
