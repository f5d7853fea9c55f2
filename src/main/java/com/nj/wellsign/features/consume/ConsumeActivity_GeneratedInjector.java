package com.nj.wellsign.features.consume;

/**
 * Hilt_ConsumeActivity casts its component to this type and calls injectConsumeActivity on itself.
 */
public interface ConsumeActivity_GeneratedInjector {
  void injectConsumeActivity(ConsumeActivity consumeActivity);
}
