/*
 * Captures a fixed set of navigation-display arguments at construction. On each invoke, it
 * forwards them to Navigation3Kt.SlideNavDisplayEntry along with the two call arguments. Every
 * field is final and set only in the constructor, so each invoke passes the same captured values
 * and only the two call arguments vary.
 */
package com.nj.wellsign.core.component;

import g1.j0_2;
import g1.m0_2;

import java.util.List;

import m3.e_2;
import m3.m_2;

import mh.a_2;
import mh.l_2;
import mh.p_2;

import w2.r_2;

public final class NavHostContent implements p_2 {
  public final List backStack;
  public final m_2 modifier;
  public final e_2 contentAlignment;
  public final a_2 onBack;
  public final List entryDecorators;
  public final List transitionSpecs;
  public final List popTransitionSpecs;
  public final j0_2 transitionSpec;
  public final m0_2 sizeTransform;
  public final l_2 entryProvider;
  public final int changed;
  public final int defaultFlags;

  public NavHostContent(List backStack, m_2 modifier, e_2 contentAlignment, a_2 onBack, List entryDecorators, List transitionSpecs, List popTransitionSpecs, j0_2 transitionSpec, m0_2 sizeTransform, l_2 entryProvider, int changed, int defaultFlags) {
    this.backStack = backStack;
    this.modifier = modifier;
    this.contentAlignment = contentAlignment;
    this.onBack = onBack;
    this.entryDecorators = entryDecorators;
    this.transitionSpecs = transitionSpecs;
    this.popTransitionSpecs = popTransitionSpecs;
    this.transitionSpec = transitionSpec;
    this.sizeTransform = sizeTransform;
    this.entryProvider = entryProvider;
    this.changed = changed;
    this.defaultFlags = defaultFlags;
  }

  /**
   * The first argument is cast to r_2 and the second to Integer. An argument of another type makes
   * its cast throw ClassCastException before the call is made.
   */
  @Override
  public final Object invoke(Object obj, Object obj2) {
    return Navigation3Kt.SlideNavDisplayEntry(
      backStack,
      modifier,
      contentAlignment,
      onBack,
      entryDecorators,
      transitionSpecs,
      popTransitionSpecs,
      transitionSpec,
      sizeTransform,
      entryProvider,
      changed,
      defaultFlags,
      (r_2) obj,
      (Integer) obj2);
  }
}
