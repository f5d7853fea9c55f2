/*
 * Argument-free listener fired to request that seals be synchronized.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * 同步印章
 */
public interface PopuSyncSealCallback {
    void onSync();
}
