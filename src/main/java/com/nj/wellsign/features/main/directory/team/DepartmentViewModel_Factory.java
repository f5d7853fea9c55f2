/*
 * Creates DepartmentViewModel instances for Dagger, reading a ContactsRepository from the held
 * provider on every get() and passing it to the ViewModel constructor. Both create overloads end
 * in the same constructor; the one taking a javax.inject provider first wraps it with
 * Providers.asDaggerProvider.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Providers;

public final class DepartmentViewModel_Factory implements dagger.internal.Provider<DepartmentViewModel> {
  private final dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider;

  public DepartmentViewModel_Factory(dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public DepartmentViewModel get() {
    // The provider is queried on every call, and a new DepartmentViewModel is built each time.
    return newInstance(contactsRepositoryProvider.get());
  }

  public static DepartmentViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new DepartmentViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider));
  }

  public static DepartmentViewModel newInstance(ContactsRepository contactsRepository) {
    return new DepartmentViewModel(contactsRepository);
  }

  public static DepartmentViewModel_Factory create(
      dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider) {
    return new DepartmentViewModel_Factory(contactsRepositoryProvider);
  }
}
