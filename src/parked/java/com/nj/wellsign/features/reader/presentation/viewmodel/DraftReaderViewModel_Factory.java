package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;

import injection.Provider2;
import injection.ProviderAdapter;

/**
 * Builds DraftReaderViewModel from three repository providers. Every get() call creates a new view
 * model and re-queries each provider.
 */
public final class DraftReaderViewModel_Factory implements Provider2 {
    private final Provider2 sdkORepositoryProvider;

    private final Provider2 signSealRepositoryProvider;

    private final Provider2 filesRepositoryProvider;

    public DraftReaderViewModel_Factory(Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider) {
        this.sdkORepositoryProvider = sdkORepositoryProvider;
        this.signSealRepositoryProvider = signSealRepositoryProvider;
        this.filesRepositoryProvider = filesRepositoryProvider;
    }

    @Override
    public DraftReaderViewModel get() {
        // The argument order must match newInstance: SDKO, sign seal, files. The casts throw
        // ClassCastException if a provider yields another type.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
    }

    /**
     * Adapts each javax.inject provider to Provider2 before storing it. This keeps the fields the
     * same type as in the other overload.
     */
    public static DraftReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider) {
        return new DraftReaderViewModel_Factory(ProviderAdapter.adapt(sdkORepositoryProvider),
                ProviderAdapter.adapt(signSealRepositoryProvider), ProviderAdapter.adapt(filesRepositoryProvider));
    }

    public static DraftReaderViewModel_Factory create(
            Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider) {
        return new DraftReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider);
    }

    /**
     * Static so callers can build the view model with their own instances, bypassing the
     * providers.
     */
    public static DraftReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository) {
        return new DraftReaderViewModel(sdkORepository, signSealRepository, filesRepository);
    }
}
