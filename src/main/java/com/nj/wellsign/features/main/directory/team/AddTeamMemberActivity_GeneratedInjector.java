/*
 * Declares the call the activity component uses to fill AddTeamMemberActivity's injected fields.
 */
package com.nj.wellsign.features.main.directory.team;

public interface AddTeamMemberActivity_GeneratedInjector {
  void injectAddTeamMemberActivity(AddTeamMemberActivity addTeamMemberActivity);
}
