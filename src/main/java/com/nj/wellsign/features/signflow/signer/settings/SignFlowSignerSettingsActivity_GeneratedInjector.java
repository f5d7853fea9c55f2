/*
 * Interface that inject casts the component to, in order to fill a SignFlowSignerSettingsActivity
 * with its dependencies.
 */
package com.nj.wellsign.features.signflow.signer.settings;

public interface SignFlowSignerSettingsActivity_GeneratedInjector {
  void injectSignFlowSignerSettingsActivity(
      SignFlowSignerSettingsActivity signFlowSignerSettingsActivity);
}
