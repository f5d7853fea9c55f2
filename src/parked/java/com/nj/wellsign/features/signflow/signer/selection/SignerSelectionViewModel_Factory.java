package com.nj.wellsign.features.signflow.signer.selection;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a new SignerSelectionViewModel and reads the repository from the provider at
 * that moment.
 */
public final class SignerSelectionViewModel_Factory implements f_2 {
  private final f_2 contactsRepositoryProvider;

  public SignerSelectionViewModel_Factory(f_2 contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public SignerSelectionViewModel get() {
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  /**
   * This overload converts a javax.inject Provider through g_2.a, so both create overloads produce
   * the same factory type.
   */
  public static SignerSelectionViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new SignerSelectionViewModel_Factory(g_2.a(contactsRepositoryProvider));
  }

  public static SignerSelectionViewModel_Factory create(f_2 contactsRepositoryProvider) {
    return new SignerSelectionViewModel_Factory(contactsRepositoryProvider);
  }

  public static SignerSelectionViewModel newInstance(ContactsRepository contactsRepository) {
    return new SignerSelectionViewModel(contactsRepository);
  }
}
