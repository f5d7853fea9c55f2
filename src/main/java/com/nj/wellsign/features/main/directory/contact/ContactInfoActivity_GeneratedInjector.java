/*
 * Contract through which the activity component injects a ContactInfoActivity's fields.
 */
package com.nj.wellsign.features.main.directory.contact;

public interface ContactInfoActivity_GeneratedInjector {
  void injectContactInfoActivity(ContactInfoActivity contactInfoActivity);
}
