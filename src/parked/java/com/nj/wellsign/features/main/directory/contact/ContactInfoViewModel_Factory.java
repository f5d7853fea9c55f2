package com.nj.wellsign.features.main.directory.contact;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds ContactInfoViewModel, calling get on the stored source every time get runs.
 */
public final class ContactInfoViewModel_Factory implements f_2 {
  private final f_2 repositoryProvider;

  public ContactInfoViewModel_Factory(
      f_2 repositoryProvider) {
    { // Distinct variable-scope block
      this.repositoryProvider = repositoryProvider;
    }
  }

  @Override
  public ContactInfoViewModel get() {
    // The cast fails with ClassCastException if the source yields something other than a
    // ContactsRepository.
    return newInstance((ContactsRepository) repositoryProvider.get());
  }

  public static ContactInfoViewModel_Factory create(
      Provider<ContactsRepository> repositoryProvider) {
    // Provider input passes through g_2.a first.
    return new ContactInfoViewModel_Factory(g_2.a(repositoryProvider));
  }

  public static ContactInfoViewModel_Factory create(
      f_2 repositoryProvider
      ) {
    return new ContactInfoViewModel_Factory(
        repositoryProvider
        );
  }

  public static ContactInfoViewModel newInstance(ContactsRepository repository) {
    return new ContactInfoViewModel(repository);
  }
}
