/*
 * Hilt_TemplateManagerActivity casts its component to this type to inject itself.
 */
package com.nj.wellsign.features.template;

public interface TemplateManagerActivity_GeneratedInjector {
  void injectTemplateManagerActivity(TemplateManagerActivity templateManagerActivity);
}
