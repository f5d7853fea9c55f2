/*
 * Injects an AppendFlowParticipantsActivity; Hilt_AppendFlowParticipantsActivity.inject() casts
 * its component to this type.
 */
package com.nj.wellsign.features.signflow;

public interface AppendFlowParticipantsActivity_GeneratedInjector {
  void injectAppendFlowParticipantsActivity(AppendFlowParticipantsActivity appendFlowParticipantsActivity);
}
