/*
 * Builds SelfSignReaderViewModel objects from five repository providers. The providers are stored
 * once, either passed in directly or first adapted from javax.inject providers by create. Each get
 * call asks every provider for a value, casts it to its repository type and passes all five to
 * newInstance. Nothing is cached here, so whether repeated get calls share repositories depends on
 * what the providers return.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Providers;

import dagger.internal.Factory;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;


public final class SelfSignReaderViewModel_Factory implements Factory<SelfSignReaderViewModel> {
  /**
   * The provider fields are raw, and get casts what they return. A provider of the wrong type
   * therefore fails with ClassCastException when get runs, not at construction.
   */
  private final dagger.internal.Provider sdkORepositoryProvider;

  private final dagger.internal.Provider signSealRepositoryProvider;

  private final dagger.internal.Provider filesRepositoryProvider;

  private final dagger.internal.Provider signFlowRepositoryProvider;

  private final dagger.internal.Provider userRepositoryProvider;

  /**
   * Only stores the references; no provider is invoked until get.
   */
  public SelfSignReaderViewModel_Factory(dagger.internal.Provider sdkORepositoryProvider,
      dagger.internal.Provider signSealRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.sdkORepositoryProvider = sdkORepositoryProvider;
    this.signSealRepositoryProvider = signSealRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Reads the providers in the order SDKO, seal, files, sign flow, user, and returns a new view
   * model on every call.
   */
  @Override
  public SelfSignReaderViewModel get() {
    return newInstance((SDKORepository) sdkORepositoryProvider.get(), (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(), (SignFlowRepository) signFlowRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Provider overload: each argument goes through Providers.asDaggerProvider before reaching the same constructor, so
   * argument order must stay aligned with newInstance.
   */
  public static SelfSignReaderViewModel_Factory create(
      Provider<SDKORepository> sdkORepositoryProvider,
      Provider<SignSealRepository> signSealRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<SignFlowRepository> signFlowRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SelfSignReaderViewModel_Factory(Providers.asDaggerProvider(sdkORepositoryProvider), Providers.asDaggerProvider(signSealRepositoryProvider), Providers.asDaggerProvider(filesRepositoryProvider), Providers.asDaggerProvider(signFlowRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  /**
   * Raw overload that stores the providers unchanged, so no type is checked until get casts the
   * results.
   */
  public static SelfSignReaderViewModel_Factory create(
      dagger.internal.Provider sdkORepositoryProvider,
      dagger.internal.Provider signSealRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new SelfSignReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider, signFlowRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Calls the constructor directly, with no provider involved; its argument order is the same one
   * get uses.
   */
  public static SelfSignReaderViewModel newInstance(SDKORepository sdkORepository,
      SignSealRepository signSealRepository, FilesRepository filesRepository,
      SignFlowRepository signFlowRepository, UserRepository userRepository) {
    return new SelfSignReaderViewModel(sdkORepository, signSealRepository, filesRepository, signFlowRepository, userRepository);
  }
}
