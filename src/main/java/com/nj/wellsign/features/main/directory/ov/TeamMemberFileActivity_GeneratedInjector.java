/*
 * Declares the injection entry point that Hilt_TeamMemberFileActivity calls on its component.
 */
package com.nj.wellsign.features.main.directory.ov;

public interface TeamMemberFileActivity_GeneratedInjector {
    void injectTeamMemberFileActivity(TeamMemberFileActivity teamMemberFileActivity);
}
