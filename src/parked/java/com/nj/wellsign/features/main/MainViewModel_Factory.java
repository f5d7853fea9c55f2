package com.nj.wellsign.features.main;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds MainViewModel from three stored sources, calling get on each one every time get runs.
 */
public final class MainViewModel_Factory implements f_2 {
  private final f_2 sdkoRepositoryProvider;

  private final f_2 userRepositoryProvider;

  private final f_2 contactsRepositoryProvider;

  public MainViewModel_Factory(
    f_2 sdkoRepositoryProvider,
    f_2 userRepositoryProvider,
    f_2 contactsRepositoryProvider
    ) {
    { // Distinct variable-scope block
      this.sdkoRepositoryProvider = sdkoRepositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
      this.contactsRepositoryProvider = contactsRepositoryProvider;
    }
  }

  @Override
  public MainViewModel get() {
    // Order must match MainViewModel's constructor: SDKO, user, contacts. A source yielding
    // another type fails its cast with ClassCastException.
    return newInstance((SDKORepository) sdkoRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get(), (ContactsRepository) contactsRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<SDKORepository> sdkoRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // Each javax.inject Provider passes through g_2.a first; the other overload stores its sources
    // as given.
    return new MainViewModel_Factory(g_2.a(sdkoRepositoryProvider), g_2.a(userRepositoryProvider), g_2.a(contactsRepositoryProvider));
  }

  public static MainViewModel_Factory create(
      f_2 sdkoRepositoryProvider,
      f_2 userRepositoryProvider,
      f_2 contactsRepositoryProvider
      ) {
    return new MainViewModel_Factory(
        sdkoRepositoryProvider,
        userRepositoryProvider,
        contactsRepositoryProvider
        );
  }

  public static MainViewModel newInstance(SDKORepository sdkoRepository,
      UserRepository userRepository, ContactsRepository contactsRepository) {
    return new MainViewModel(sdkoRepository, userRepository, contactsRepository);
  }
}
