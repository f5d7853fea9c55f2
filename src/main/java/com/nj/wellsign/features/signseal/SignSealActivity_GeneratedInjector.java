/*
 * Declares the one method by which the Hilt activity component injects a SignSealActivity.
 */
package com.nj.wellsign.features.signseal;

public interface SignSealActivity_GeneratedInjector {
  void injectSignSealActivity(SignSealActivity signSealActivity);
}
