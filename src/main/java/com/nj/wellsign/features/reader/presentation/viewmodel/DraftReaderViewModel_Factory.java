/*
 * Builds DraftReaderViewModel instances for Dagger from three repository providers:
 * SDKORepository, SignSealRepository and FilesRepository. The constructor or either create
 * overload stores the providers. Each get() then draws one value from each provider, casts it and
 * passes all three to newInstance in constructor order.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Providers;

import dagger.internal.Factory;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignSealRepository;

import javax.inject.Provider;


public final class DraftReaderViewModel_Factory implements Factory<DraftReaderViewModel> {
    /**
     * Stored raw, so get() must cast each value; a provider of the wrong type is not caught here
     * but throws ClassCastException on the first get().
     */
    private final dagger.internal.Provider sdkORepositoryProvider;

    private final dagger.internal.Provider signSealRepositoryProvider;

    private final dagger.internal.Provider filesRepositoryProvider;

    public DraftReaderViewModel_Factory(dagger.internal.Provider sdkORepositoryProvider,
            dagger.internal.Provider signSealRepositoryProvider,
            dagger.internal.Provider filesRepositoryProvider) {
        this.sdkORepositoryProvider = sdkORepositoryProvider;
        this.signSealRepositoryProvider = signSealRepositoryProvider;
        this.filesRepositoryProvider = filesRepositoryProvider;
    }

    @Override
    public DraftReaderViewModel get() {
        // Every call builds a new view model and asks all three providers again, in field order.
        return newInstance((SDKORepository) sdkORepositoryProvider.get(),
                (SignSealRepository) signSealRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
    }

    /**
     * Adapts each javax.inject provider to dagger.internal.Provider before storing it. This keeps the fields the
     * same type as in the other overload.
     */
    public static DraftReaderViewModel_Factory create(
            Provider<SDKORepository> sdkORepositoryProvider,
            Provider<SignSealRepository> signSealRepositoryProvider,
            Provider<FilesRepository> filesRepositoryProvider) {
        return new DraftReaderViewModel_Factory(Providers.asDaggerProvider(sdkORepositoryProvider),
                Providers.asDaggerProvider(signSealRepositoryProvider), Providers.asDaggerProvider(filesRepositoryProvider));
    }

    /**
     * Takes providers that are already dagger.internal.Provider and stores them unchanged; use
     * this overload when the caller holds those, and the other when it holds javax.inject ones.
     */
    public static DraftReaderViewModel_Factory create(
            dagger.internal.Provider sdkORepositoryProvider,
            dagger.internal.Provider signSealRepositoryProvider,
            dagger.internal.Provider filesRepositoryProvider) {
        return new DraftReaderViewModel_Factory(sdkORepositoryProvider, signSealRepositoryProvider, filesRepositoryProvider);
    }

    public static DraftReaderViewModel newInstance(SDKORepository sdkORepository,
            SignSealRepository signSealRepository, FilesRepository filesRepository) {
        return new DraftReaderViewModel(sdkORepository, signSealRepository, filesRepository);
    }
}
