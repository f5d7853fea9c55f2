/*
 * Holds the fields of a verification-code send request and turns them into a map of request
 * parameters, leaving out blank optional strings.
 */
package com.nj.wellsign.features.login

data class SendVerificationCodeRequest(
    var phone: String? = null,
    var email: String? = null,
    var type: Int = 1,
    var verifyType: Int = 1,
    var slideContent: String? = null
) {
    override fun toString(): String {
        return "SendSmsCodeRequest(\n" +
                "\tphone = $phone,\n" +
                "\temail = $email,\n" +
                "\ttype = $type,\n" +
                "\tverifyType = $verifyType,\n" +
                "\tslideContent = $slideContent\n" +
                ")"
    }


    // 转成 HashMap<String, Any>，空的 phone / email / slideContent 不放入
    fun asHashMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            // A null or empty string is skipped, so phone = "" with email "a@b" gives only email,
            // type and verifyType.
            phone?.takeIf { it.isNotEmpty() }?.let { put("phone", it) }
            email?.takeIf { it.isNotEmpty() }?.let { put("email", it) }
            // type and verifyType are non-null Ints defaulting to 1, so they are always added.
            put("type", type)
            put("verifyType", verifyType)
            slideContent?.takeIf { it.isNotEmpty() }?.let { put("slideContent", it) }
        }
    }

}
