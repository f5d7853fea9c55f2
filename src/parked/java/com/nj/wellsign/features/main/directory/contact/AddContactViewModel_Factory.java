package com.nj.wellsign.features.main.directory.contact;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds AddContactViewModel, calling get on both stored sources every time get runs.
 */
public final class AddContactViewModel_Factory implements f_2 {
  private final f_2 contactsRepositoryProvider;
  private final f_2 userRepositoryProvider;

  public AddContactViewModel_Factory(
      f_2 contactsRepositoryProvider,
      f_2 userRepositoryProvider) {
    { // Distinct variable-scope block
      this.contactsRepositoryProvider = contactsRepositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
    }
  }

  @Override
  public AddContactViewModel get() {
    // Contacts comes before user, matching the constructor. Either cast fails if its source yields
    // another type.
    return newInstance((ContactsRepository) contactsRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static AddContactViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Each Provider passes through g_2.a first; the other overload stores its sources as given.
    return new AddContactViewModel_Factory(g_2.a(contactsRepositoryProvider), g_2.a(userRepositoryProvider));
  }

  public static AddContactViewModel_Factory create(
      f_2 contactsRepositoryProvider,
      f_2 userRepositoryProvider
      ) {
    return new AddContactViewModel_Factory(
        contactsRepositoryProvider,
        userRepositoryProvider
        );
  }

  public static AddContactViewModel newInstance(ContactsRepository contactsRepository,
      UserRepository userRepository) {
    return new AddContactViewModel(contactsRepository, userRepository);
  }
}
