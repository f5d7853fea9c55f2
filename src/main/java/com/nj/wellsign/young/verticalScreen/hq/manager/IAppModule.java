/*
 * A named module contract whose load and unload report success as booleans.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager;

public interface IAppModule {

    String getName();


    boolean loadModule();


    boolean unloadModule();
}
