/*
 * Declares the call through which a component injects members into BiometricAuthActivity.
 */
package com.nj.wellsign.features.kyc;

public interface BiometricAuthActivity_GeneratedInjector {
  void injectBiometricAuthActivity(BiometricAuthActivity biometricAuthActivity);
}
