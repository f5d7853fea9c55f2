/*
 * Builds Parse queries with ParseQueryBuilder and reads back the where-constraints and paging they
 * hold. The constraints are reached inside ParseQuery through reflection. setUp saves a signed-in
 * user first, because the identity filter puts that user's id into the query. A personal identity
 * and a team identity are each checked against the exact constraint map they produce.
 */
package com.nj.wellsign.thirdparty.parse

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.settings.UserInfo
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ParseQueryBuilderTest.TestApp::class)
class ParseQueryBuilderTest {

    class TestApp : Application(), ISharedPreferencesService

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // u1 is the id both queries are expected to carry as userId.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
    }

    // The where-constraints the query will send (ParseQuery keeps its state builder package-private).
    private fun ParseQuery<*>.constraints(): Map<String, Any?> {
        val builder = ParseQuery::class.java.getDeclaredMethod("getBuilder").apply { isAccessible = true }.invoke(this)
        val state = builder.javaClass.getMethod("build").apply { isAccessible = true }.invoke(builder)
        @Suppress("UNCHECKED_CAST")
        return state.javaClass.getMethod("constraints").apply { isAccessible = true }.invoke(state) as Map<String, Any?>
    }

    @Test
    fun identityFilterKeepsTheUsersOwnRecordsOfThatIdentity() {
        val personal = ParseQueryBuilder<ParseObject>("fileList")
            .applyIdentityFilter(AccountIdentity(identityId = "u1", isPersonIdentity = true)).build()
        // A personal identity still sets teamId, to null, rather than leaving that constraint out.
        assertEquals(mapOf("userId" to "u1", "teamId" to null), personal.constraints())

        val team = ParseQueryBuilder<ParseObject>("filed")
            .applyIdentityFilter(AccountIdentity(identityId = "t9")).setPagination(3, 20).build()
        assertEquals(mapOf("userId" to "u1", "teamId" to "t9"), team.constraints())
        // Page 3 of 20 skips (3 − 1) × 20 = 40 records, so pages count from 1.
        assertEquals(40, team.skip)
        assertEquals(20, team.limit)
    }
}
