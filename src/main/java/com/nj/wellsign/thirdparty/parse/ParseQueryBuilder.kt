/*
 * Wraps one ParseQuery in a fluent builder. Each method changes that query and returns the
 * builder. The secondary constructor starts from an OR of the given subqueries, so later filters
 * apply on top of it.
 */
package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.parse.ParseObject
import com.parse.ParseQuery

class ParseQueryBuilder<T : ParseObject>(private val className: String) {
    private var query: ParseQuery<T> = ParseQuery.getQuery(className)

    constructor(className: String, conditions: List<ParseQuery<T>>) : this(className) {
        query = ParseQuery.or(conditions)
    }

    fun applyIdentityFilter(identity: AccountIdentity?): ParseQueryBuilder<T> {
        // Always limits results to the current user. A null or personal identity matches only rows
        // whose teamId is null.
        query.whereEqualTo(USER_ID, UserInfoManager.getUserId())

        // Use identityId to filter team-specific records
        if (identity == null || identity.isPersonIdentity) {
            query.whereEqualTo(TEAM_ID, null)
        } else {
            query.whereEqualTo(TEAM_ID, identity.identityId)
        }

        return this
    }

    fun orderByDescending(key: String): ParseQueryBuilder<T> {
        query.orderByDescending(key)
        return this
    }

    fun orderByAscending(key: String): ParseQueryBuilder<T> {
        query.orderByAscending(key)
        return this
    }

    /**
     * Adds a secondary sort key, while the orderBy methods replace any earlier ordering.
     */
    fun addDescendingOrder(key: String): ParseQueryBuilder<T> {
        query.addDescendingOrder(key)

        return this
    }

    fun setPagination(pageIndex: Int, pageSize: Int): ParseQueryBuilder<T> {
        // pageIndex starts at 1, so page 3 of size 20 skips 40 rows and takes 20.
        query.skip = (pageIndex - 1) * pageSize
        query.limit = pageSize

        return this
    }

    fun whereEqualTo(key: String, value: Any?): ParseQueryBuilder<T> {
        query.whereEqualTo(key, value)
        return this
    }

    fun whereContainedIn(key: String, values: Collection<Any>): ParseQueryBuilder<T> {
        query.whereContainedIn(key, values)
        return this
    }

    fun whereNotEqualTo(key: String, value: Any): ParseQueryBuilder<T> {
        query.whereNotEqualTo(key, value)
        return this
    }

    fun whereDoesNotExist(key: String): ParseQueryBuilder<T> {
        query.whereDoesNotExist(key)
        return this
    }

    fun whereExists(key: String): ParseQueryBuilder<T> {
        query.whereExists(key)
        return this
    }

    /**
     * Returns the wrapped query itself, so later builder calls still change it.
     */
    fun build(): ParseQuery<T> {
        return query
    }
}
