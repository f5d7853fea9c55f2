/*
 * Declares the injection method that Hilt_TeamMemberFileSelectorActivity casts its component to
 * and calls.
 */
package com.nj.wellsign.features.main.directory.ov;

public interface TeamMemberFileSelectorActivity_GeneratedInjector {
    void injectTeamMemberFileSelectorActivity(TeamMemberFileSelectorActivity teamMemberFileSelectorActivity);
}
