/*
 * Declares one method that injects dependencies into a given LegalAgreementsActivity instance.
 */
package com.nj.wellsign.features.login;

public interface LegalAgreementsActivity_GeneratedInjector {
  void injectLegalAgreementsActivity(LegalAgreementsActivity legalAgreementsActivity);
}
