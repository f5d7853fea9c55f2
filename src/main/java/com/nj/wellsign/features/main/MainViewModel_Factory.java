/*
 * Builds MainViewModel instances from three repository providers. The constructor stores the
 * providers; get() pulls one instance from each and passes them to newInstance. The two create
 * overloads accept either javax.inject or Dagger providers. Each get() call asks every provider
 * again, so whether repositories are shared between view models depends on how those providers are
 * scoped.
 */
package com.nj.wellsign.features.main;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Untyped providers; get() casts what they return, so a provider yielding the wrong type fails
   * with ClassCastException only when get() is called.
   */
  private final dagger.internal.Provider sdkoRepositoryProvider;

  private final dagger.internal.Provider userRepositoryProvider;

  private final dagger.internal.Provider contactsRepositoryProvider;

  public MainViewModel_Factory(
    dagger.internal.Provider sdkoRepositoryProvider,
    dagger.internal.Provider userRepositoryProvider,
    dagger.internal.Provider contactsRepositoryProvider
    ) {
    { // Distinct variable-scope block
      this.sdkoRepositoryProvider = sdkoRepositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
      this.contactsRepositoryProvider = contactsRepositoryProvider;
    }
  }

  @Override
  public MainViewModel get() {
    // Argument order follows the MainViewModel constructor: SDKO repository, then user repository,
    // then contacts repository.
    return newInstance((SDKORepository) sdkoRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get(), (ContactsRepository) contactsRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<SDKORepository> sdkoRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // Each javax.inject Provider passes through Providers.asDaggerProvider first; the other overload stores its sources
    // as given.
    return new MainViewModel_Factory(Providers.asDaggerProvider(sdkoRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(contactsRepositoryProvider));
  }

  public static MainViewModel_Factory create(
      dagger.internal.Provider sdkoRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider,
      dagger.internal.Provider contactsRepositoryProvider
      ) {
    return new MainViewModel_Factory(
        sdkoRepositoryProvider,
        userRepositoryProvider,
        contactsRepositoryProvider
        );
  }

  /**
   * Static, so callers holding repository instances can build the view model directly without any
   * provider.
   */
  public static MainViewModel newInstance(SDKORepository sdkoRepository,
      UserRepository userRepository, ContactsRepository contactsRepository) {
    return new MainViewModel(sdkoRepository, userRepository, contactsRepository);
  }
}
