package com.nj.wellsign.features.main.files;

import com.nj.wellsign.common.repository.FilesRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesSearchViewModel_Factory implements f_2 {
  private final f_2 filesRepositoryProvider;

  public FilesSearchViewModel_Factory(f_2 filesRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public FilesSearchViewModel get() {
    // A provider of another type would fail this cast at get() time, not at construction.
    return newInstance((FilesRepository) filesRepositoryProvider.get());
  }

  // The javax.inject Provider goes through g_2.a before it is stored. The other overload stores
  // f_2 unchanged.
  public static FilesSearchViewModel_Factory create(
      Provider<FilesRepository> filesRepositoryProvider) {
    return new FilesSearchViewModel_Factory(g_2.a(filesRepositoryProvider));
  }

  public static FilesSearchViewModel newInstance(FilesRepository filesRepository) {
    return new FilesSearchViewModel(filesRepository);
  }

  public static FilesSearchViewModel_Factory create(f_2 filesRepositoryProvider) {
    return new FilesSearchViewModel_Factory(filesRepositoryProvider);
  }
}
