/*
 * Single-method callback that receives a boolean flag named atBottom for a scroll result.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

public interface ScrollTopOrBottomListener {
    void scrollResult(final boolean atBottom);
}
