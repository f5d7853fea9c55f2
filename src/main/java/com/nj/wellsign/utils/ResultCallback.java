package com.nj.wellsign.utils;

/**
 * The older screens' answer of a request or a file job: whether it succeeded and its message or JSON.
 */
public interface ResultCallback {
    void onResult(boolean success, String message);
}
