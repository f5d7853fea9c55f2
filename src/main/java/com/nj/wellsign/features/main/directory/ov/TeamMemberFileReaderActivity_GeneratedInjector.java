/*
 * Declares the injection method that Hilt_TeamMemberFileReaderActivity calls on its component.
 */
package com.nj.wellsign.features.main.directory.ov;

public interface TeamMemberFileReaderActivity_GeneratedInjector {
    void injectTeamMemberFileReaderActivity(TeamMemberFileReaderActivity teamMemberFileReaderActivity);
}
