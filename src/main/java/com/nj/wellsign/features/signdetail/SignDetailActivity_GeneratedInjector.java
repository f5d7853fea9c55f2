/*
 * Contract through which the component injects a SignDetailActivity's dependencies;
 * Hilt_SignDetailActivity.inject calls it.
 */
package com.nj.wellsign.features.signdetail;

public interface SignDetailActivity_GeneratedInjector {
  void injectSignDetailActivity(SignDetailActivity signDetailActivity);
}
