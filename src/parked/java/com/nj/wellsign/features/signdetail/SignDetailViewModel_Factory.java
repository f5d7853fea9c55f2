package com.nj.wellsign.features.signdetail;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds a SignDetailViewModel, pulling each of its three repositories from its provider on every
 * get().
 */
public final class SignDetailViewModel_Factory implements f_2 {
  private final f_2 filesRepositoryProvider;

  private final f_2 signFlowRepositoryProvider;

  private final f_2 parseRepositoryProvider;

  public SignDetailViewModel_Factory(f_2 filesRepositoryProvider,
      f_2 signFlowRepositoryProvider,
      f_2 parseRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public SignDetailViewModel get() {
    // The casts follow each provider's bound type. A provider that yields another type fails here
    // with ClassCastException.
    return newInstance((FilesRepository) filesRepositoryProvider.get(), (SignFlowRepository) signFlowRepositoryProvider.get(), (ParseRepository) parseRepositoryProvider.get());
  }

  /**
   * This overload wraps javax.inject Providers with g_2.a; the other overload takes them directly.
   */
  public static SignDetailViewModel_Factory create(Provider<FilesRepository> filesRepositoryProvider,
      Provider<SignFlowRepository> signFlowRepositoryProvider,
      Provider<ParseRepository> parseRepositoryProvider) {
    return new SignDetailViewModel_Factory(g_2.a(filesRepositoryProvider), g_2.a(signFlowRepositoryProvider), g_2.a(parseRepositoryProvider));
  }

  public static SignDetailViewModel_Factory create(f_2 filesRepositoryProvider,
      f_2 signFlowRepositoryProvider,
      f_2 parseRepositoryProvider) {
    return new SignDetailViewModel_Factory(filesRepositoryProvider, signFlowRepositoryProvider, parseRepositoryProvider);
  }

  /**
   * Builds the view model directly from the given repositories, with no providers involved.
   */
  public static SignDetailViewModel newInstance(FilesRepository filesRepository,
      SignFlowRepository signFlowRepository, ParseRepository parseRepository) {
    return new SignDetailViewModel(filesRepository, signFlowRepository, parseRepository);
  }
}
