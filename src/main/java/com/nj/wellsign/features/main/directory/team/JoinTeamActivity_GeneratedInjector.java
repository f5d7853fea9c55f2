/*
 * Declares the injection entry point a component implements to fill a JoinTeamActivity's members.
 */
package com.nj.wellsign.features.main.directory.team;

public interface JoinTeamActivity_GeneratedInjector {
    void injectJoinTeamActivity(JoinTeamActivity joinTeamActivity);
}
