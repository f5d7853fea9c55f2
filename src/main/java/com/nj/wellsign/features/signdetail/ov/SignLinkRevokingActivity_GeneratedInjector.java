/*
 * Injects a SignLinkRevokingActivity; Hilt_SignLinkRevokingActivity.inject() casts its component
 * to this interface.
 */
package com.nj.wellsign.features.signdetail.ov;

public interface SignLinkRevokingActivity_GeneratedInjector {
  void injectSignLinkRevokingActivity(SignLinkRevokingActivity signLinkRevokingActivity);
}
