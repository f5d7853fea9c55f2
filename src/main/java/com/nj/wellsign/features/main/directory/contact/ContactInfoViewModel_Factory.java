/*
 * Builds ContactInfoViewModel from one contacts repository provider. get() asks the provider on
 * every call and passes the result to newInstance. The create overloads accept either a
 * javax.inject Provider or a Dagger provider.
 */
package com.nj.wellsign.features.main.directory.contact;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class ContactInfoViewModel_Factory implements Factory<ContactInfoViewModel> {
  /**
   * Untyped, so a provider returning anything other than ContactsRepository fails at the cast in
   * get().
   */
  private final dagger.internal.Provider repositoryProvider;

  public ContactInfoViewModel_Factory(
      dagger.internal.Provider repositoryProvider) {
    { // Distinct variable-scope block
      this.repositoryProvider = repositoryProvider;
    }
  }

  @Override
  public ContactInfoViewModel get() {
    return newInstance((ContactsRepository) repositoryProvider.get());
  }

  public static ContactInfoViewModel_Factory create(
      Provider<ContactsRepository> repositoryProvider) {
    // Provider input passes through Providers.asDaggerProvider first.
    return new ContactInfoViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static ContactInfoViewModel_Factory create(
      dagger.internal.Provider repositoryProvider
      ) {
    return new ContactInfoViewModel_Factory(
        repositoryProvider
        );
  }

  /**
   * Static, so a caller holding a repository can build the view model directly.
   */
  public static ContactInfoViewModel newInstance(ContactsRepository repository) {
    return new ContactInfoViewModel(repository);
  }
}
