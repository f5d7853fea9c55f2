/*
 * Injection callback invoked by Hilt_SettingsActivity.inject for each SettingsActivity.
 */
package com.nj.wellsign.features.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
