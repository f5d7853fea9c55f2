/*
 * Screen state holding a Parse object, null by default, plus two sign-detail models that start
 * from their default constructors.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.SignDetail4
import com.parse.ParseObject

data class AppendFlowParticipantsUiState(
    val parseObject: ParseObject? = null,
    val signDetail4: SignDetail4 = SignDetail4(),
    val signDetail: SignDetail = SignDetail()
)
