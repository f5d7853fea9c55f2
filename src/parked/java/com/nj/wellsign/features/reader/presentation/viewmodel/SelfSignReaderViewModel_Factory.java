package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Every get() builds a new SelfSignReaderViewModel, fetching all five repositories again in
 * constructor-argument order.
 */
public final class SelfSignReaderViewModel_Factory implements f_2 {
  private final f_2 sdkORepositoryProvider;

  private final f_2 signSealRepositoryProvider;

  private final f_2 filesRepositoryProvider;

  private final f_2 signFlowRepositoryProvider;

  private final f_2 userRepositoryProvider;

  public SelfSignReaderViewModel_Factory(f_2 sdkORepositoryProvider,
      f_2 signSealRepositoryProvider,
      f_2 filesRepositoryProvider,
      f_2 signFlowRepositoryProvider,
      f_2 userRepositoryProvider) {
    this.sdkORepositoryProvider = sdkORepositoryProvider;
    this.signSealRepositoryProvider = signSealRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SelfSignReaderViewModel get() {
    // Each cast throws ClassCastException if its provider returns something other than the
    // expected repository type.
    return newInstance((SDKORepository) sdkORepositoryProvider.get(), (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(), (SignFlowRepository) signFlowRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  /**
   * Provider overload: each argument goes through g_2.a before reaching the same constructor, so
   * argument order must stay aligned with newInstance.
   */
  public static SelfSignReaderViewModel_Factory create(
      Provider<SDKORepository> sdkORepositoryProvider,
      Provider<SignSealRepository> signSealRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<SignFlowRepository> signFlowRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SelfSignReaderViewModel_Factory(g_2.a(sdkORepositoryProvider), g_2.a(signSealRepositoryProvider), g_2.a(filesRepositoryProvider), g_2.a(signFlowRepositoryProvider), g_2.a(userRepositoryProvider));
  }

  public static SelfSignReaderViewModel_Factory create(
      f_2 sdkORepositoryProvider,
      f_2 signSealRepositoryProvider,
      f_2 filesRepositoryProvider,
      f_2 signFlowRepositoryProvider,
      f_2 userRepositoryProvider) {
    return new SelfSignReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider, signFlowRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Used by get() with freshly fetched dependencies; this method passes nulls on unchanged.
   */
  public static SelfSignReaderViewModel newInstance(SDKORepository sdkORepository,
      SignSealRepository signSealRepository, FilesRepository filesRepository,
      SignFlowRepository signFlowRepository, UserRepository userRepository) {
    return new SelfSignReaderViewModel(sdkORepository, signSealRepository, filesRepository, signFlowRepository, userRepository);
  }
}
