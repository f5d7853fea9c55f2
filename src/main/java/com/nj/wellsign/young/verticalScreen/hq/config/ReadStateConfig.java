/*
 * Holds read-state codes; only the normal state, value 1, is defined.
 */
package com.nj.wellsign.young.verticalScreen.hq.config;

public class ReadStateConfig {

    // Read state
    public final static int STATE_NORMAL = 1;
}
