/*
 * Builds FinishedReaderViewModel instances for Dagger from providers of SDKORepository,
 * SignSealRepository and FilesRepository. The providers are fixed at construction. Every get()
 * pulls one value from each provider, casts it to its repository type and passes the three to
 * newInstance, which calls the view model constructor with them in the same order.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Providers;

import dagger.internal.Factory;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;


public final class FinishedReaderViewModel_Factory implements Factory<FinishedReaderViewModel> {
    /**
     * Raw provider type, so the value comes back as Object and get() casts it; a provider of the
     * wrong type is only noticed there, as a ClassCastException.
     */
    private final dagger.internal.Provider sdkORepositoryProvider;

    private final dagger.internal.Provider signSealRepositoryProvider;

    private final dagger.internal.Provider filesRepositoryProvider;

    public FinishedReaderViewModel_Factory(dagger.internal.Provider sdkORepositoryProvider,
            dagger.internal.Provider signSealRepositoryProvider,
            dagger.internal.Provider filesRepositoryProvider) {
        this.sdkORepositoryProvider = sdkORepositoryProvider;
        this.signSealRepositoryProvider = signSealRepositoryProvider;
        this.filesRepositoryProvider = filesRepositoryProvider;
    }

    @Override
    public FinishedReaderViewModel get() {
        // A new view model on every call, with fresh requests to all three providers made in field
        // order.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
    }

    public static FinishedReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider) {
        // Adapts each javax.inject provider to dagger.internal.Provider, so both create overloads store the same
        // field type.
        return new FinishedReaderViewModel_Factory(Providers.asDaggerProvider(sdkORepositoryProvider),
                Providers.asDaggerProvider(signSealRepositoryProvider), Providers.asDaggerProvider(filesRepositoryProvider));
    }

    /**
     * Stores the given providers as they are, with no wrapping; the other create overload adapts
     * javax.inject providers first and then ends in the same constructor.
     */
    public static FinishedReaderViewModel_Factory create(
            dagger.internal.Provider sdkORepositoryProvider,
            dagger.internal.Provider signSealRepositoryProvider,
            dagger.internal.Provider filesRepositoryProvider) {
        return new FinishedReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider);
    }

    public static FinishedReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository) {
        return new FinishedReaderViewModel(sdkORepository, signSealRepository, filesRepository);
    }
}
