/*
 * Minimal holder of an int succeed and a String msg, with no payload and no behaviour.
 */
package com.nj.wellsign.model.network;

/**
 * 通用结构的接口返回数据
 */

public class GenericData {

    public int succeed;
    public String msg;
}
