@file:JvmName("PersonRaViewModelKt")

package com.nj.wellsign.features.kyc.ov

/**
 * Verification result codes, compared as plain Int values.
 */
const val VERIFY_RESULT_TIME_ERROR = 2003

const val VERIFY_RESULT_SUCCESS = 1000

const val VERIFY_RESULT_ERROR = 1001

const val VERIFY_RESULT_FACE_ERROR = 2006

const val VERIFY_RESULT_NETWORK_ERROR = 2002

const val VERIFY_RESULT_PAUSE = 1003
