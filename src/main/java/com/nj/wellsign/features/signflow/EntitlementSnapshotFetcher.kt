/*
 * Fetches the current identity's entitlement snapshot from the consumer API and returns its data,
 * throwing IllegalStateException with the server message otherwise.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.core.network.manager.ApiManger

internal class EntitlementSnapshotFetcher {
    suspend fun fetch(): EntitlementSnapshot {
        // A personal identity sends a null id and 0; any other identity sends its id, which may be
        // null, and 1.
        val res = if (IdentityManager.isPersonalIdentity()) {
            ApiManger.consumerApiService.getEntitlementSnapshot(null, 0)
        } else {
            val identityId = IdentityManager.getIdentity()?.identityId
            ApiManger.consumerApiService.getEntitlementSnapshot(identityId, 1)
        }

        if (res.code != 0 || res.data == null) {
            throw IllegalStateException(res.msg)
        }
        return res.data
    }
}
