/*
 * Holds the default signer given to forms that have none, and a single process-wide FormState
 * cache in which each save replaces the previous value.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean

object FormStateDefaults {

    val FormSigner = AssignUserBean().apply {
        userName = "微信好友"
    }

    var cacheFormState: FormState? = null
        private set

    fun saveFormState(formState: FormState) {
        cacheFormState = formState
    }

    fun clearCacheFormState() {
        cacheFormState = null
    }

}
