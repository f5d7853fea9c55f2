package com.nj.wellsign.young.verticalScreen.hq.manager.event;

/**
 * Notified through AppEventManager.onLowMemory, once per registration.
 */
public interface IMemoryEventListener {
    /**
     * This callback is called when device is low on
     * memory
     */
    void onLowMemory();
}
