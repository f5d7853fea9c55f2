package com.nj.wellsign.features.main.files.folder.ov;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds a new FolderShareContactSelectionViewModel on every get(), using the ContactsRepository
 * supplied by the stored provider. Nothing is cached here.
 */
public final class FolderShareContactSelectionViewModel_Factory implements f_2 {
  private final f_2 contactsRepositoryProvider;

  public FolderShareContactSelectionViewModel_Factory(
      f_2 contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public FolderShareContactSelectionViewModel get() {
    // The provided value is cast to ContactsRepository. A value of any other type throws a
    // ClassCastException here, not at construction.
    return newInstance((ContactsRepository) contactsRepositoryProvider.get());
  }

  public static FolderShareContactSelectionViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // The javax Provider is passed through g_2.a to get the f_2 type this factory stores.
    return new FolderShareContactSelectionViewModel_Factory(g_2.a(contactsRepositoryProvider));
  }

  public static FolderShareContactSelectionViewModel_Factory create(
      f_2 contactsRepositoryProvider) {
    return new FolderShareContactSelectionViewModel_Factory(contactsRepositoryProvider);
  }

  /**
   * Static entry that skips the provider and builds the view model from a repository already in
   * hand.
   */
  public static FolderShareContactSelectionViewModel newInstance(
      ContactsRepository contactsRepository) {
    return new FolderShareContactSelectionViewModel(contactsRepository);
  }
}
