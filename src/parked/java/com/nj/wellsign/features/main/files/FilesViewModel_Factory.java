package com.nj.wellsign.features.main.files;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesViewModel_Factory implements f_2 {
  private final f_2 parseRepositoryProvider;

  private final f_2 filesRepositoryProvider;

  public FilesViewModel_Factory(f_2 parseRepositoryProvider,
      f_2 filesRepositoryProvider) {
    this.parseRepositoryProvider = parseRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public FilesViewModel get() {
    // The parse repository is read before the files repository, to match FilesViewModel's
    // constructor parameter order.
    return newInstance((ParseRepository) parseRepositoryProvider.get(),
        (FilesRepository) filesRepositoryProvider.get());
  }

  // Each javax.inject Provider goes through g_2.a before it is stored. The overload below stores
  // f_2 providers unchanged.
  public static FilesViewModel_Factory create(
      Provider<ParseRepository> parseRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    return new FilesViewModel_Factory(g_2.a(parseRepositoryProvider),
        g_2.a(filesRepositoryProvider));
  }

  public static FilesViewModel newInstance(ParseRepository parseRepository,
      FilesRepository filesRepository) {
    return new FilesViewModel(parseRepository, filesRepository);
  }

  public static FilesViewModel_Factory create(f_2 parseRepositoryProvider,
      f_2 filesRepositoryProvider) {
    return new FilesViewModel_Factory(parseRepositoryProvider, filesRepositoryProvider);
  }
}
