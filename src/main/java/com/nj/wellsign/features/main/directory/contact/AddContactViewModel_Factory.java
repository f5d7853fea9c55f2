/*
 * Builds AddContactViewModel from a contacts repository provider and a user repository provider.
 * get() pulls a fresh value from each provider on every call and passes both to newInstance. One
 * create overload adapts javax.inject providers and the other takes Dagger providers unchanged.
 */
package com.nj.wellsign.features.main.directory.contact;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class AddContactViewModel_Factory implements Factory<AddContactViewModel> {
  /**
   * Both providers are untyped; get() casts their results, so a provider of the wrong type fails
   * there with ClassCastException.
   */
  private final dagger.internal.Provider contactsRepositoryProvider;
  private final dagger.internal.Provider userRepositoryProvider;

  public AddContactViewModel_Factory(
      dagger.internal.Provider contactsRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    { // Distinct variable-scope block
      this.contactsRepositoryProvider = contactsRepositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
    }
  }

  @Override
  public AddContactViewModel get() {
    // Argument order follows the AddContactViewModel constructor: contacts repository first, then
    // user repository.
    return newInstance((ContactsRepository) contactsRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static AddContactViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Each Provider passes through Providers.asDaggerProvider first; the other overload stores its sources as given.
    return new AddContactViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static AddContactViewModel_Factory create(
      dagger.internal.Provider contactsRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider
      ) {
    return new AddContactViewModel_Factory(
        contactsRepositoryProvider,
        userRepositoryProvider
        );
  }

  /**
   * Static, so callers holding both repositories can build the view model directly.
   */
  public static AddContactViewModel newInstance(ContactsRepository contactsRepository,
      UserRepository userRepository) {
    return new AddContactViewModel(contactsRepository, userRepository);
  }
}
