/*
 * No-argument callback with one method, onShowRidingSeal, for a listener to implement.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

public interface ShowRidingSealListener {
    void onShowRidingSeal();
}
