/*
 * Plain holder of an int succeed and a String msg, with no logic of its own.
 */
package com.nj.wellsign.model.network;

public class DeleteData {

    public int succeed;
    public String msg;
}
