/*
 * Callback receiving the previous and the new display state codes.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

public abstract interface IDisplayListener {
	public abstract void onStateChanged(int oldState, int newState);
}
