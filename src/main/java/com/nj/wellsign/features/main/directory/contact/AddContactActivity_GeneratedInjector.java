/*
 * Contract through which the activity component injects an AddContactActivity's fields.
 */
package com.nj.wellsign.features.main.directory.contact;

public interface AddContactActivity_GeneratedInjector {
  void injectAddContactActivity(AddContactActivity addContactActivity);
}
