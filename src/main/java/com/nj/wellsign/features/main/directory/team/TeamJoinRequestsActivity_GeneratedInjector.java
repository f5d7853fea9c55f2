/*
 * Declares the injection entry point a component implements to fill a TeamJoinRequestsActivity's
 * members.
 */
package com.nj.wellsign.features.main.directory.team;

public interface TeamJoinRequestsActivity_GeneratedInjector {
    void injectTeamJoinRequestsActivity(TeamJoinRequestsActivity teamJoinRequestsActivity);
}
