/*
 * Declares the injection entry point a component implements to fill a TeamNameEditActivity's
 * members.
 */
package com.nj.wellsign.features.main.directory.team;

public interface TeamNameEditActivity_GeneratedInjector {
    void injectTeamNameEditActivity(TeamNameEditActivity teamNameEditActivity);
}
