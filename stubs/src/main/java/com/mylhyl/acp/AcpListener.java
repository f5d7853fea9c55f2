// Stands in for Acp (com.mylhyl.acp, Android runtime-permission helper): AcpListener.
package com.mylhyl.acp;

import java.util.List;

/** Told once per request: all permissions granted, or the ones that were denied. */
public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
