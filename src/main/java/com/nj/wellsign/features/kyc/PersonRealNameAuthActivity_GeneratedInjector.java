/*
 * Declares one method that injects dependencies into a given PersonRealNameAuthActivity instance.
 */
package com.nj.wellsign.features.kyc;

public interface PersonRealNameAuthActivity_GeneratedInjector {
  void injectPersonRealNameAuthActivity(PersonRealNameAuthActivity personRealNameAuthActivity);
}
