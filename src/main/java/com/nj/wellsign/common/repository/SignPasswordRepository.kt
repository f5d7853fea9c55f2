/*
 * Contract for setting and verifying the real-name signing password.
 */
package com.nj.wellsign.common.repository

interface SignPasswordRepository {

    suspend fun setRealNameSignPassword(password: String): Result<Unit>

    suspend fun verifyRealNameSignPassword(password: String): Result<String>
}
