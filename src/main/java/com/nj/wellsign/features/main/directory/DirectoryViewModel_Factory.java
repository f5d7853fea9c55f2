/*
 * Builds DirectoryViewModel from a single contacts repository provider. get() fetches a repository
 * on every call and passes it to newInstance, so each call yields a new view model. The create
 * overloads accept either a javax.inject Provider or a Dagger provider.
 */
package com.nj.wellsign.features.main.directory;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class DirectoryViewModel_Factory implements Factory<DirectoryViewModel> {
  /**
   * Untyped, so a provider yielding something other than ContactsRepository fails at the cast in
   * get().
   */
  private final dagger.internal.Provider contactsRepositoryProvider;

  public DirectoryViewModel_Factory(
      dagger.internal.Provider contactsRepositoryProvider) {
    { // Distinct variable-scope block
      this.contactsRepositoryProvider = contactsRepositoryProvider;
    }
  }

  @Override
  public DirectoryViewModel get() {
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  public static DirectoryViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // Provider input passes through Providers.asDaggerProvider first.
    return new DirectoryViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider));
  }

  public static DirectoryViewModel_Factory create(
      dagger.internal.Provider contactsRepositoryProvider
      ) {
    return new DirectoryViewModel_Factory(
        contactsRepositoryProvider
        );
  }

  /**
   * Static, so a caller holding a ContactsRepository can build the view model without a provider.
   */
  public static DirectoryViewModel newInstance(ContactsRepository contactsRepository) {
    return new DirectoryViewModel(contactsRepository);
  }
}
