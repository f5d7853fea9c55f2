/*
 * Declares the single method a component uses to inject a SystemMessageActivity.
 */
package com.nj.wellsign.features.settings;

public interface SystemMessageActivity_GeneratedInjector {
  void injectSystemMessageActivity(SystemMessageActivity systemMessageActivity);
}
