/*
 * Declares the single method for injecting a SignFlowShareActivity's members.
 */
package com.nj.wellsign.features.signflow;

public interface SignFlowShareActivity_GeneratedInjector {
    void injectSignFlowShareActivity(SignFlowShareActivity signFlowShareActivity);
}
