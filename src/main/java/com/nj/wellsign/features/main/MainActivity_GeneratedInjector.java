/*
 * Contract through which the activity component injects a MainActivity's fields.
 */
package com.nj.wellsign.features.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
