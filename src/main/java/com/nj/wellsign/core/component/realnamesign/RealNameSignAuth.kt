/*
 * Enumerates real-name signing verification methods, each carrying its display label.
 */
package com.nj.wellsign.core.component.realnamesign

enum class RealNameSignAuth(val authName: String) {
    Password("签署密码"),
    SmsCode("短信验证"),
    Fingerprint("指纹验证"),
    FaceId("面容验证");
}
