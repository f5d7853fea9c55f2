/*
 * Declares the single method for injecting a SignFlowReturnActivity's members.
 */
package com.nj.wellsign.features.signflow;

public interface SignFlowReturnActivity_GeneratedInjector {
    void injectSignFlowReturnActivity(SignFlowReturnActivity signFlowReturnActivity);
}
