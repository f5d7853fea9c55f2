/*
 * Builds OthersSignReaderViewModel instances for Dagger from five repository providers: SDKO,
 * SignSeal, Files, SignFlow and User. Either create overload or the constructor stores them. Each
 * get() pulls one value from every provider, casts it to its repository type and passes the five
 * to newInstance, which calls the view model constructor. The order of arguments must be the same
 * in the constructor, get(), newInstance and the view model constructor, because swapping two
 * would only show up as a ClassCastException or a wrong constructor call.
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


public final class OthersSignReaderViewModel_Factory implements Factory<OthersSignReaderViewModel> {
    /**
     * All five providers are raw dagger.internal.Provider, so every value from them is an Object
     * that get() casts; a provider of the wrong type is accepted here and fails only at get().
     */
    private final dagger.internal.Provider sdkORepositoryProvider;

    private final dagger.internal.Provider signSealRepositoryProvider;

    private final dagger.internal.Provider filesRepositoryProvider;

    private final dagger.internal.Provider signFlowRepositoryProvider;

    private final dagger.internal.Provider userRepositoryProvider;

    /**
     * No null checks: a null provider is stored as given and throws NullPointerException only when
     * get() calls it.
     */
    public OthersSignReaderViewModel_Factory(dagger.internal.Provider sdkORepositoryProvider,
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

    @Override
    public OthersSignReaderViewModel get() {
        // Every call builds a new view model and asks all five providers again, in field order; if
        // any provider throws, no view model is built.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(),
                (SignFlowRepository) signFlowRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get());
    }

    /**
     * Adapts all five javax.inject providers to dagger.internal.Provider, in the same order as the constructor
     * parameters.
     */
    public static OthersSignReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider,
            Provider<SignFlowRepository> signFlowRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider) {
        return new OthersSignReaderViewModel_Factory(Providers.asDaggerProvider(sdkORepositoryProvider),
                Providers.asDaggerProvider(signSealRepositoryProvider), Providers.asDaggerProvider(filesRepositoryProvider),
                Providers.asDaggerProvider(signFlowRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
    }

    /**
     * Stores the given dagger.internal.Provider instances as they are, with no wrapping.
     */
    public static OthersSignReaderViewModel_Factory create(
            dagger.internal.Provider sdkORepositoryProvider,
            dagger.internal.Provider signSealRepositoryProvider,
            dagger.internal.Provider filesRepositoryProvider,
            dagger.internal.Provider signFlowRepositoryProvider,
            dagger.internal.Provider userRepositoryProvider) {
        return new OthersSignReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider, signFlowRepositoryProvider, userRepositoryProvider);
    }

    /**
     * Public and static, so code that already holds the five repositories can build the view model
     * directly, without any providers.
     */
    public static OthersSignReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository,
            SignFlowRepository signFlowRepository, UserRepository userRepository) {
        return new OthersSignReaderViewModel(sdkORepository, signSealRepository, filesRepository, signFlowRepository, userRepository);
    }
}
