package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;

import injection.Provider2;
import injection.ProviderAdapter;

/**
 * Builds FinishedReaderViewModel from the same three repositories as the draft reader. Each get()
 * creates a new view model.
 */
public final class FinishedReaderViewModel_Factory implements Provider2 {
    private final Provider2 sdkORepositoryProvider;

    private final Provider2 signSealRepositoryProvider;

    private final Provider2 filesRepositoryProvider;

    public FinishedReaderViewModel_Factory(Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider) {
        this.sdkORepositoryProvider = sdkORepositoryProvider;
        this.signSealRepositoryProvider = signSealRepositoryProvider;
        this.filesRepositoryProvider = filesRepositoryProvider;
    }

    @Override
    public FinishedReaderViewModel get() {
        // The argument order must match newInstance: SDKO, sign seal, files. The casts throw
        // ClassCastException if a provider yields another type.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
    }

    public static FinishedReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider) {
        // Adapts each javax.inject provider to Provider2, so both create overloads store the same
        // field type.
        return new FinishedReaderViewModel_Factory(ProviderAdapter.adapt(sdkORepositoryProvider),
                ProviderAdapter.adapt(signSealRepositoryProvider), ProviderAdapter.adapt(filesRepositoryProvider));
    }

    public static FinishedReaderViewModel_Factory create(
            Provider2 sdkORepositoryProvider,
            Provider2 signSealRepositoryProvider,
            Provider2 filesRepositoryProvider) {
        return new FinishedReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider);
    }

    /**
     * Static so the view model can be built directly from given repositories, without any
     * providers.
     */
    public static FinishedReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository) {
        return new FinishedReaderViewModel(sdkORepository, signSealRepository, filesRepository);
    }
}
