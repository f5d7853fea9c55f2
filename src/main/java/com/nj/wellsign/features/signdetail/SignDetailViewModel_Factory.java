/*
 * Builds SignDetailViewModel instances from three repository providers. get pulls a value from
 * each provider on every call, casts it to its repository type, and passes the three to
 * newInstance, which calls the constructor. The static create overloads build the factory either
 * from javax.inject providers, which are wrapped first, or from dagger providers, which are used
 * as they are.
 */
package com.nj.wellsign.features.signdetail;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignDetailViewModel_Factory implements Factory<SignDetailViewModel> {
  /**
   * The providers have raw types; get casts their values, so a provider of the wrong type fails
   * with a ClassCastException only when get is called.
   */
  private final dagger.internal.Provider filesRepositoryProvider;

  private final dagger.internal.Provider signFlowRepositoryProvider;

  private final dagger.internal.Provider parseRepositoryProvider;

  public SignDetailViewModel_Factory(dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider parseRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public SignDetailViewModel get() {
    return newInstance((FilesRepository) filesRepositoryProvider.get(), (SignFlowRepository) signFlowRepositoryProvider.get(), (ParseRepository) parseRepositoryProvider.get());
  }

  /**
   * This overload wraps javax.inject Providers with Providers.asDaggerProvider; the other overload takes them directly.
   */
  public static SignDetailViewModel_Factory create(Provider<FilesRepository> filesRepositoryProvider,
      Provider<SignFlowRepository> signFlowRepositoryProvider,
      Provider<ParseRepository> parseRepositoryProvider) {
    return new SignDetailViewModel_Factory(Providers.asDaggerProvider(filesRepositoryProvider), Providers.asDaggerProvider(signFlowRepositoryProvider), Providers.asDaggerProvider(parseRepositoryProvider));
  }

  /**
   * Stores the providers without wrapping them.
   */
  public static SignDetailViewModel_Factory create(dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider parseRepositoryProvider) {
    return new SignDetailViewModel_Factory(filesRepositoryProvider, signFlowRepositoryProvider, parseRepositoryProvider);
  }

  /**
   * Builds the view model directly from given repositories, with no providers involved.
   */
  public static SignDetailViewModel newInstance(FilesRepository filesRepository,
      SignFlowRepository signFlowRepository, ParseRepository parseRepository) {
    return new SignDetailViewModel(filesRepository, signFlowRepository, parseRepository);
  }
}
