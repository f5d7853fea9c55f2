// Stand-in for the app's own API server (which can't be had): an error answered in the app's envelope.
package stubserver;

/**
 * Thrown by a route to answer {@code {"data":null,"code":code,"msg":msg}} (HTTP 200), as the app's
 * BaseResponse reads a refused call. Codes the app checks: 0 success (Reply.OK), 1006 invalid token.
 */
public class ApiError extends RuntimeException {
    /** The app's ERROR.INVALID_TOKEN: InvalidTokenInterceptor logs the user out on it. */
    public static final int INVALID_TOKEN = 1006;
    /** A refused request (missing or wrong parameter, wrong code or password, ...). */
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiError bad(String msg) {
        return new ApiError(BAD_REQUEST, msg);
    }
}
