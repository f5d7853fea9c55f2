package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import injection.Provider2;
import injection.ProviderAdapter;

/**
 * Builds OthersSignReaderViewModel from five repository providers. Each get() re-queries all five
 * and returns a new view model.
 */
public final class OthersSignReaderViewModel_Factory implements Provider2 {
    private final Provider2 sdkORepositoryProvider;

    private final Provider2 signSealRepositoryProvider;

    private final Provider2 filesRepositoryProvider;

    private final Provider2 signFlowRepositoryProvider;

    private final Provider2 userRepositoryProvider;

    public OthersSignReaderViewModel_Factory(Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider,
            Provider2 signFlowRepositoryProvider,
            Provider2 userRepositoryProvider) {
        this.sdkORepositoryProvider = sdkORepositoryProvider;
        this.signSealRepositoryProvider = signSealRepositoryProvider;
        this.filesRepositoryProvider = filesRepositoryProvider;
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public OthersSignReaderViewModel get() {
        // The argument order must match newInstance: SDKO, sign seal, files, sign flow, user.
        // Several parameters are repositories, so a swapped pair may compile yet fail here with
        // ClassCastException.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(),
                (SignFlowRepository) signFlowRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
    }

    /**
     * Adapts all five javax.inject providers to Provider2, in the same order as the constructor
     * parameters.
     */
    public static OthersSignReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider,
            Provider<SignFlowRepository> signFlowRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider) {
        return new OthersSignReaderViewModel_Factory(ProviderAdapter.adapt(sdkORepositoryProvider),
                ProviderAdapter.adapt(signSealRepositoryProvider), ProviderAdapter.adapt(filesRepositoryProvider),
                ProviderAdapter.adapt(signFlowRepositoryProvider), ProviderAdapter.adapt(userRepositoryProvider));
    }

    /**
     * Stores the given Provider2 instances as they are, with no wrapping.
     */
    public static OthersSignReaderViewModel_Factory create(
            Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider,
            Provider2 signFlowRepositoryProvider,
            Provider2 userRepositoryProvider) {
        return new OthersSignReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider, signFlowRepositoryProvider, userRepositoryProvider);
    }

    /**
     * Static so the view model can be built directly from five repositories, without providers.
     * Any change to the constructor's parameter order must be made here too.
     */
    public static OthersSignReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository,
            SignFlowRepository signFlowRepository, UserRepository userRepository) {
        return new OthersSignReaderViewModel(sdkORepository, signSealRepository, filesRepository, signFlowRepository, userRepository);
    }
}
