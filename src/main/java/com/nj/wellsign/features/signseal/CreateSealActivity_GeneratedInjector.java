/*
 * Declares the one method by which the Hilt activity component injects a CreateSealActivity.
 */
package com.nj.wellsign.features.signseal;

public interface CreateSealActivity_GeneratedInjector {
  void injectCreateSealActivity(CreateSealActivity createSealActivity);
}
