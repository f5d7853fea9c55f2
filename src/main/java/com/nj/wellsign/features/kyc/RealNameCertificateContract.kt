/*
 * Intent extra key shared by the certificate screen's launcher and reader.
 */
package com.nj.wellsign.features.kyc

const val EXTRA_REALNAME_CERTIFICATE_OWNER = "com.nj.wellsign.extra.REALNAME_CERTIFICATE_OWNER"
