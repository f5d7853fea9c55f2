/*
 * Interface that inject casts the activity component to, so the component can fill a
 * SignerSelectionActivity.
 */
package com.nj.wellsign.features.signflow.signer.selection;

public interface SignerSelectionActivity_GeneratedInjector {
  void injectSignerSelectionActivity(SignerSelectionActivity signerSelectionActivity);
}
