/*
 * Marker type for one-shot stamp template effects; no variants are declared here.
 */
package com.nj.wellsign.features.signseal

sealed interface TemplateStampEffect
