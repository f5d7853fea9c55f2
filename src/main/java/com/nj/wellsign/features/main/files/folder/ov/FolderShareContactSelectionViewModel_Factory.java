/*
 * Creates FolderShareContactSelectionViewModel instances for Dagger. get() pulls a
 * ContactsRepository from the stored provider and hands it to newInstance, which calls the
 * constructor. Callers can pass a javax or a dagger.internal provider to create. Both paths build
 * the same factory, so get() behaves the same either way.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class FolderShareContactSelectionViewModel_Factory implements Factory<FolderShareContactSelectionViewModel> {
  /**
   * The provider is untyped, so get() casts its result to ContactsRepository.
   */
  private final dagger.internal.Provider contactsRepositoryProvider;

  public FolderShareContactSelectionViewModel_Factory(
      dagger.internal.Provider contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public FolderShareContactSelectionViewModel get() {
    // Every call returns a new view model, since no instance is cached here.
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  public static FolderShareContactSelectionViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // The javax Provider is passed through Providers.asDaggerProvider to get the dagger.internal.Provider type this factory stores.
    return new FolderShareContactSelectionViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider));
  }

  public static FolderShareContactSelectionViewModel_Factory create(
      dagger.internal.Provider contactsRepositoryProvider) {
    return new FolderShareContactSelectionViewModel_Factory(contactsRepositoryProvider);
  }

  public static FolderShareContactSelectionViewModel newInstance(
      ContactsRepository contactsRepository) {
    return new FolderShareContactSelectionViewModel(contactsRepository);
  }
}
