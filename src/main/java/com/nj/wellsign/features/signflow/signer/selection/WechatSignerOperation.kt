/*
 * Two singleton operations that select or remove the WeChat signer.
 */
package com.nj.wellsign.features.signflow.signer.selection

sealed class WechatSignerOperation {
    data object Select : WechatSignerOperation()
    data object Remove : WechatSignerOperation()
}
