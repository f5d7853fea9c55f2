/*
 * Builds SignerSelectionViewModel for Dagger. Each get call pulls a ContactsRepository from the
 * stored provider and returns a new ViewModel, so instances are never reused.
 */
package com.nj.wellsign.features.signflow.signer.selection;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignerSelectionViewModel_Factory implements Factory<SignerSelectionViewModel> {
  /**
   * A raw Dagger Provider. get casts what it returns to ContactsRepository, so a provider of any
   * other type fails with ClassCastException at that cast.
   */
  private final dagger.internal.Provider contactsRepositoryProvider;

  public SignerSelectionViewModel_Factory(dagger.internal.Provider contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public SignerSelectionViewModel get() {
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  /**
   * This overload converts a javax.inject Provider through Providers.asDaggerProvider, so both create overloads produce
   * the same factory type.
   */
  public static SignerSelectionViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new SignerSelectionViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider));
  }

  public static SignerSelectionViewModel_Factory create(dagger.internal.Provider contactsRepositoryProvider) {
    return new SignerSelectionViewModel_Factory(contactsRepositoryProvider);
  }

  /**
   * Builds the ViewModel directly from a repository the caller already has, without going through
   * a provider.
   */
  public static SignerSelectionViewModel newInstance(ContactsRepository contactsRepository) {
    return new SignerSelectionViewModel(contactsRepository);
  }
}
