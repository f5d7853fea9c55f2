/*
 * Declares one method that injects dependencies into a given TeamRealNameAuthActivity instance.
 */
package com.nj.wellsign.features.kyc;

public interface TeamRealNameAuthActivity_GeneratedInjector {
  void injectTeamRealNameAuthActivity(TeamRealNameAuthActivity teamRealNameAuthActivity);
}
