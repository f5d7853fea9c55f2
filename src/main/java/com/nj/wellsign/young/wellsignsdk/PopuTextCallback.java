/*
 * Callback that receives an integer type code through trigger.
 */
package com.nj.wellsign.young.wellsignsdk;

public interface PopuTextCallback {
    public void trigger(int type);
}
