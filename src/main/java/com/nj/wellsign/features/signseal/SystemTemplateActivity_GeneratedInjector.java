/*
 * Declares the one method by which the Hilt activity component injects a SystemTemplateActivity.
 */
package com.nj.wellsign.features.signseal;

public interface SystemTemplateActivity_GeneratedInjector {
  void injectSystemTemplateActivity(SystemTemplateActivity systemTemplateActivity);
}
