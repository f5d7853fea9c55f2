package com.nj.wellsign.features.settings.ov;

import xf.f_2;

public final class UserInfoViewModel_Factory implements f_2 {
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
   * Stateless, so one lazily created instance is shared by every create() call.
   */
  private abstract static class InstanceHolder {
    static final UserInfoViewModel_Factory INSTANCE = new UserInfoViewModel_Factory();
  }
}
