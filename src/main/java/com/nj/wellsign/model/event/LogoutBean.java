/*
 * Its one public field starts as null and holds whatever a caller assigns.
 */
package com.nj.wellsign.model.event;

import com.parse.ParseException;

public class LogoutBean {
    //用于存储登出时的ParseException
    public ParseException exception;
}
