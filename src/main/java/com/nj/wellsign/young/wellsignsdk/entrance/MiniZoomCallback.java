/*
 * Argument-free trigger fired for the mini zoom tool.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Description: 实用迷你工具回调
 */
public interface MiniZoomCallback {
    void trigger();
}
