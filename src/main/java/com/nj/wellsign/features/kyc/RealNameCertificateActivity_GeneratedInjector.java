/*
 * Declares one method that injects dependencies into a given RealNameCertificateActivity instance.
 */
package com.nj.wellsign.features.kyc;

public interface RealNameCertificateActivity_GeneratedInjector {
  void injectRealNameCertificateActivity(RealNameCertificateActivity realNameCertificateActivity);
}
