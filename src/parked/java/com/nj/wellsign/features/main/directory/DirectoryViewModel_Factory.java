package com.nj.wellsign.features.main.directory;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds DirectoryViewModel, calling get on the stored source every time get runs.
 */
public final class DirectoryViewModel_Factory implements f_2 {
  private final f_2 contactsRepositoryProvider;

  public DirectoryViewModel_Factory(
      f_2 contactsRepositoryProvider) {
    { // Distinct variable-scope block
      this.contactsRepositoryProvider = contactsRepositoryProvider;
    }
  }

  @Override
  public DirectoryViewModel get() {
    // The cast fails with ClassCastException if the source yields something other than a
    // ContactsRepository.
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  public static DirectoryViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // Provider input passes through g_2.a first.
    return new DirectoryViewModel_Factory(g_2.a(contactsRepositoryProvider));
  }

  public static DirectoryViewModel_Factory create(
      f_2 contactsRepositoryProvider
      ) {
    return new DirectoryViewModel_Factory(
        contactsRepositoryProvider
        );
  }

  public static DirectoryViewModel newInstance(ContactsRepository contactsRepository) {
    return new DirectoryViewModel(contactsRepository);
  }
}
