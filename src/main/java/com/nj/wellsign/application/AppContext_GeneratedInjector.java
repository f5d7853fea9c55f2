package com.nj.wellsign.application;

/**
 * Hilt_AppContext casts the application component to this type to inject the application.
 */
public interface AppContext_GeneratedInjector {
  void injectAppContext(AppContext appContext);
}
