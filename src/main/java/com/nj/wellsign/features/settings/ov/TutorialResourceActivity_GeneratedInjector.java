/*
 * Declares the single method a component uses to inject a TutorialResourceActivity.
 */
package com.nj.wellsign.features.settings.ov;

public interface TutorialResourceActivity_GeneratedInjector {
  void injectTutorialResourceActivity(TutorialResourceActivity tutorialResourceActivity);
}
