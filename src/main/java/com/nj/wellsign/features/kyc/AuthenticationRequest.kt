/*
 * Holds the fields of an identity verification request. asHashMap flattens them into a
 * string-keyed map, and toString renders them one per line. Required fields always go into the
 * map. Each nullable string field is added only when it is non-null and non-empty, so an absent
 * value leaves no key rather than a null entry.
 */
package com.nj.wellsign.features.kyc

data class AuthenticationRequest(
    var verifyType: Int,
    var idCardNumber: String,
    var realName: String,
    var bizCode: String? = null,
    var returnUrl: String? = null,
    var code: String? = null,
    var phone: String? = null,
    var teamId: String? = null,
    var signLinkSendObjectId: String? = null,
    var useCoins: Boolean = false,
    var realNamePassword: String,
    var signLinkId: String? = null,
    var metaInfo: String? = null,
    var identityType: Int
) {
    /**
     * Builds a new map on each call, so later changes to the vars do not reach a map that was
     * already returned.
     */
    fun asHashMap(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["verifyType"] = verifyType
        hashMap["idCardNumber"] = idCardNumber
        hashMap["realName"] = realName
        // isNullOrEmpty is checked first, so the !! only asserts what was just tested. For
        // example, bizCode = "" adds no bizCode key.
        if (!bizCode.isNullOrEmpty()) {
            hashMap["bizCode"] = bizCode!!
        }
        if (!returnUrl.isNullOrEmpty()) {
            hashMap["returnUrl"] = returnUrl!!
        }
        if (!code.isNullOrEmpty()) {
            hashMap["code"] = code!!
        }
        if (!phone.isNullOrEmpty()) {
            hashMap["phone"] = phone!!
        }
        if (!teamId.isNullOrEmpty()) {
            hashMap["teamId"] = teamId!!
        }
        if (!signLinkSendObjectId.isNullOrEmpty()) {
            hashMap["signLinkSendObjectId"] = signLinkSendObjectId!!
        }
        // useCoins is stored as the string "true" or "false". The Int fields verifyType and
        // identityType keep their Int type.
        hashMap["useCoins"] = useCoins.toString()
        // realNamePassword is non-nullable and always added, even when it is empty.
        hashMap["realNamePassword"] = realNamePassword
        if (!signLinkId.isNullOrEmpty()) {
            hashMap["signLinkId"] = signLinkId!!
        }
        if (!metaInfo.isNullOrEmpty()) {
            hashMap["metaInfo"] = metaInfo!!
        }
        hashMap["identityType"] = identityType

        return hashMap
    }

    /**
     * Replaces the data class toString with a tab-indented, multi-line layout that lists every
     * property and prints null ones as "null".
     */
    override fun toString(): String {
        return "PersonRealNameAuthenticationRequest(\n" +
                "\tverifyType = $verifyType,\n" +
                "\tidCardNumber = $idCardNumber,\n" +
                "\trealName = $realName,\n" +
                "\tbizCode = $bizCode,\n" +
                "\treturnUrl = $returnUrl,\n" +
                "\tcode = $code,\n" +
                "\tphone = $phone,\n" +
                "\tteamId = $teamId,\n" +
                "\tsignLinkSendObjectId = $signLinkSendObjectId,\n" +
                "\tuseCoins = $useCoins,\n" +
                "\trealNamePassword = $realNamePassword,\n" +
                "\tsignLinkId = $signLinkId,\n" +
                "\tmetaInfo = $metaInfo,\n" +
                "\tidentityType = $identityType\n" +
                ")"
    }
}
