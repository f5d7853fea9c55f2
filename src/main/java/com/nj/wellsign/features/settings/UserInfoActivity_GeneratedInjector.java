/*
 * Declares the single method a component uses to inject a UserInfoActivity.
 */
package com.nj.wellsign.features.settings;

public interface UserInfoActivity_GeneratedInjector {
  void injectUserInfoActivity(UserInfoActivity userInfoActivity);
}
