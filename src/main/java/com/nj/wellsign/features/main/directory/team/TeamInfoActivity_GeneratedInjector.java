/*
 * Declares the injection entry point a component implements to fill a TeamInfoActivity's members.
 */
package com.nj.wellsign.features.main.directory.team;

public interface TeamInfoActivity_GeneratedInjector {
    void injectTeamInfoActivity(TeamInfoActivity teamInfoActivity);
}
