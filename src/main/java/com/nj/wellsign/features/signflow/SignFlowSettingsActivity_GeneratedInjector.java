/*
 * Declares the single method for injecting a SignFlowSettingsActivity's members.
 */
package com.nj.wellsign.features.signflow;

public interface SignFlowSettingsActivity_GeneratedInjector {
    void injectSignFlowSettingsActivity(SignFlowSettingsActivity signFlowSettingsActivity);
}
