package com.nj.wellsign.utils;

import android.content.Context;

import com.nj.wellsign.model.network.CheckUserUtils;
import com.parse.ParseException;

/** A Parse request's failure: an expired session signs the user out to the login, as the API's does. */
public class ParseErrorHandler {

    public static void handle(ParseException e, Context context) {
        if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
            CheckUserUtils.checkUser(0, context);
        }
    }
}
