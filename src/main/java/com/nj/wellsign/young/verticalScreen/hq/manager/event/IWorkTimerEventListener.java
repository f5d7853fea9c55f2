package com.nj.wellsign.young.verticalScreen.hq.manager.event;

/**
 * Called on every one-second tick once more than 5000 ms have passed since the last recorded
 * interaction, not just once per idle period.
 */
public interface IWorkTimerEventListener {
    /**
     * called if the application has been inactive for the specified amount of time.
     */
    void onIdleForALongTime();
}
