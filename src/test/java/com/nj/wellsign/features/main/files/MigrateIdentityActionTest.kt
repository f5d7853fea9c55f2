/*
 * Checks that invoking MigrateIdentityAction on a shared list of identities leaves only the chosen
 * identity selected. Any earlier selection is cleared, including the personal identity's preset
 * one.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.mutableStateOf
import com.nj.wellsign.features.main.directory.AccountIdentity
import org.junit.Assert.assertEquals
import org.junit.Test

class MigrateIdentityActionTest {

    @Test
    fun choosingAnIdentityMarksItAloneAsTheMigrationTarget() {
        val identities = mutableStateOf(
            listOf(
                AccountIdentity(identityName = "个人", identityId = "u1", isPersonIdentity = true, isSelected = true),
                AccountIdentity(identityName = "团队A", identityId = "t1"),
                AccountIdentity(identityName = "团队B", identityId = "t2"),
            )
        )

        // Picking t2 clears the personal identity that started out selected; the result is read
        // back from identities.value.
        MigrateIdentityAction(identities, identities.value[2])()
        assertEquals(listOf(false, false, true), identities.value.map { it.isSelected })

        // The second target is taken from the updated list, and the single selection moves from t2
        // to t1.
        MigrateIdentityAction(identities, identities.value[1])()
        assertEquals(listOf(false, true, false), identities.value.map { it.isSelected })
    }
}
