/*
 * Dagger factory that builds a UserInfoViewModel from a UserRepository and a ContactsRepository.
 * Each get() call reads both stored providers and passes the results to newInstance, so every call
 * yields a new view model. One create overload wraps javax.inject providers with
 * Providers.asDaggerProvider; the other stores Dagger providers unchanged.
 */
package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  /**
   * Raw-typed provider; get() casts its result to UserRepository, so a provider of another type
   * fails with ClassCastException.
   */
  private final dagger.internal.Provider repoProvider;

  private final dagger.internal.Provider contactsRepoProvider;

  public UserInfoViewModel_Factory(dagger.internal.Provider repoProvider,
      dagger.internal.Provider contactsRepoProvider) {
    this.repoProvider = repoProvider;
    this.contactsRepoProvider = contactsRepoProvider;
  }

  @Override
  public UserInfoViewModel get() {
    // Both providers are queried on every call, the user repository first and the contacts
    // repository second.
    return newInstance((UserRepository) repoProvider.get(), (ContactsRepository) contactsRepoProvider.get());
  }

  /**
   * Adapts javax.inject.Provider arguments through Providers.asDaggerProvider, then delegates to the constructor.
   */
  public static UserInfoViewModel_Factory create(Provider<UserRepository> repoProvider,
      Provider<ContactsRepository> contactsRepoProvider) {
    return new UserInfoViewModel_Factory(Providers.asDaggerProvider(repoProvider), Providers.asDaggerProvider(contactsRepoProvider));
  }

  public static UserInfoViewModel_Factory create(dagger.internal.Provider repoProvider,
      dagger.internal.Provider contactsRepoProvider) {
    return new UserInfoViewModel_Factory(repoProvider, contactsRepoProvider);
  }

  public static UserInfoViewModel newInstance(UserRepository repo,
      ContactsRepository contactsRepo) {
    return new UserInfoViewModel(repo, contactsRepo);
  }
}
