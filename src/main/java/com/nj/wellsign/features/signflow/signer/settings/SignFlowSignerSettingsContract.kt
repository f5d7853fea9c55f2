/*
 * Declares shared integer constants: a minimum of 1 and a maximum of 500.
 */
package com.nj.wellsign.features.signflow.signer.settings

const val MIN_WECHAT_SIGNER_COUNT = 1
const val MAX_WECHAT_SIGNER_COUNT = 500
