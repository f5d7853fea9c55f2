// Stand-in for the app's own API server (which can't be had): the account calls (LoginApiService and the
// account part of UserApiService): verification codes, login, register, user info, activate, accounts,
// passwords, write-off, app version.
package stubserver;

import com.google.gson.JsonObject;
import java.security.SecureRandom;

public final class AccountRoutes implements Router.Area {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** How long a verification code stays valid. */
    private static final long CODE_MILLIS = 10 * 60 * 1000L;

    @Override
    public void register(Router r) {
        r.post(Router.MATRIX + "client/verificationCode", this::sendVerificationCode);
    }

    /**
     * client/verificationCode: phone or email (SendVerificationCodeRequest.asHashMap); the code a real
     * SMS or mail service would deliver is written to the log.
     */
    Object sendVerificationCode(Request req) {
        String account = account(req);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        ApiServer.state.put("codes", account, Json.obj("code", code, "expires", System.currentTimeMillis() + CODE_MILLIS,
                "type", req.param("type")));
        ApiServer.log("VERIFICATION CODE for " + account + ": " + code);
        return null;
    }

    /** The phone or e-mail address that the request names, else refused. */
    static String account(Request req) {
        String phone = req.param("phone");
        String email = req.param("email");
        if (phone != null && !phone.isEmpty()) {
            if (!phone.matches("1\\d{10}")) {
                throw ApiError.bad("手机号格式不正确");
            }
            return phone;
        }
        if (email != null && !email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.bad("邮箱格式不正确");
            }
            return email.toLowerCase();
        }
        throw ApiError.bad("请输入手机号或邮箱");
    }
}
