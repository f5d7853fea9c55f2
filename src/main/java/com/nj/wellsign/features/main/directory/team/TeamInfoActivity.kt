/*
 * Hosts the team-management flow in one activity, using a Navigation 3 back stack whose entries
 * are TeamNavKey subtypes. start() packs the first key into the launch intent, and Content() reads
 * it back once to seed the back stack. Content() then maps each key type to its screen composable,
 * and SlideNavDisplay renders the key on top. Screens move between each other by pushing to and
 * popping from the shared backStack. The template-stamp screen asks for runtime permissions
 * through withPermissions, which requests them one at a time.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Build
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.features.signseal.TemplateStampScreen

class TeamInfoActivity : Hilt_TeamInfoActivity() {

    @Composable
    override fun Content() {
        // The screen to open first is passed in by start()
        val initialNavKey = remember {
            // API 33 and above use the type-checked overload, and older releases fall back to the
            // deprecated untyped one.
            val navKey: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_NAV_KEY", TeamNavKey::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_NAV_KEY")
            }
            // Fails fast with an exception when the activity was launched without the extra or
            // with a key that is not a TeamNavKey.
            requireNotNull(navKey) as TeamNavKey
        }
        // The stack starts with just the initial key, so popping it leaves nothing to show.
        val backStack = rememberNavBackStack(initialNavKey)
        val navEntryProvider = entryProvider<NavKey> {
            entry<TeamNavKey.TeamInfo> {
                val teamId = it.teamId
                TeamInfoScreen(
                    teamId = teamId,
                    backStack = backStack,
                    onBackNavigation = { finish() },
                )
            }
            entry<TeamNavKey.TeamAdminTransfer> {
                val scenario = it.scenario
                TeamAdminTransferScreen(
                    scenario = scenario,
                    backStack = backStack,
                    onBackNavigation = { finish() },
                )
            }
            entry<TeamNavKey.DepartedMembers> {
                // This entry, and the departed-member, successor and stamp-user entries, get no
                // finish callback and move only through backStack.
                DepartedMembersScreen(backStack = backStack)
            }
            entry<TeamNavKey.DepartedMemberInfo> {
                DepartedMemberInfoScreen(departedMember = it.departedMember, backStack = backStack)
            }
            entry<TeamNavKey.RemoveTeamMember> {
                val teamId = it.teamId
                RemoveTeamMemberScreen(
                    teamId = teamId,
                    backStack = backStack,
                    onBackNavigation = { finish() },
                )
            }
            entry<TeamNavKey.HandoverTeamMember> {
                val handoverMember = it.handoverMember
                val scenario = it.scenario
                HandoverTeamMemberScreen(
                    handoverMember = handoverMember,
                    scenario = scenario,
                    backStack = backStack,
                    onBackNavigation = { finish() },
                )
            }
            entry<TeamNavKey.SuccessorSelect> {
                SuccessorSelectScreen(
                    handoverMember = it.handoverMember,
                    backStack = backStack
                )
            }
            entry<TeamNavKey.TeamStampUser> {
                TeamStampUserScreen(backStack = backStack)
            }
            entry<TeamNavKey.TeamTemplateStamp> {
                val teamInfo = it.teamInfo
                TemplateStampScreen(
                    teamInfo = teamInfo,
                    backStack = backStack,
                    onPermissionRequest = { permissions, onGranted ->
                        withPermissions(permissions, onGranted)
                    },
                )
            }
        }
        SlideNavDisplay(backStack, entryProvider = navEntryProvider)
    }

    companion object {
        fun start(initialNavKey: TeamNavKey) {
            startActivityCompat(TeamInfoActivity::class.java) {
                // Uses the same extra name that Content() reads, so the two strings must stay
                // identical.
                it.putExtra("com.nj.wellsign.extra.TEAM_NAV_KEY", initialNavKey)
            }
        }
    }

    /** Asks for the manifest permissions one after another; onGranted runs once all are held. */
    private fun withPermissions(permissions: List<String>, onGranted: () -> Unit) {
        // An empty list runs onGranted at once. For example, [A, B] requests A, then recurses on
        // [B], then on [], which calls onGranted.
        val next = permissions.firstOrNull() ?: return onGranted()
        // Throws if a string has no matching Permission entry.
        withPermission(Permission.entries.first { it.permissionType == next }, null) { withPermissions(permissions.drop(1), onGranted) }
    }
}
