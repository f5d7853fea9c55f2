/*
 * Builds MergeFileViewModel instances for Dagger from a MergeFileUseCase provider and a
 * ParseRepository provider. The constructor or either create overload stores the two providers.
 * Each get() draws one value from each provider, casts it and hands both to newInstance in
 * constructor order.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Providers;

import dagger.internal.Factory;

import com.nj.wellsign.features.reader.domain.usecase.MergeFileUseCase;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;


public final class MergeFileViewModel_Factory implements Factory<MergeFileViewModel> {
    /**
     * Raw provider, so get() casts its value to MergeFileUseCase; a provider of the wrong type
     * fails at get() with ClassCastException, not at construction.
     */
    private final dagger.internal.Provider mergeFileUseCaseProvider;

    private final dagger.internal.Provider parseRepositoryProvider;

    public MergeFileViewModel_Factory(dagger.internal.Provider mergeFileUseCaseProvider,
            dagger.internal.Provider parseRepositoryProvider) {
        this.mergeFileUseCaseProvider = mergeFileUseCaseProvider;
        this.parseRepositoryProvider = parseRepositoryProvider;
    }

    @Override
    public MergeFileViewModel get() {
        // Builds a new view model on each call and asks both providers again.
        return newInstance((MergeFileUseCase) mergeFileUseCaseProvider.get(),
                (ParseRepository) parseRepositoryProvider.get());
    }

    public static MergeFileViewModel_Factory create(
            Provider<MergeFileUseCase> mergeFileUseCaseProvider,
            Provider<ParseRepository> parseRepositoryProvider) {
        // Adapts each javax.inject provider to dagger.internal.Provider, so both create overloads store the same
        // field type.
        return new MergeFileViewModel_Factory(Providers.asDaggerProvider(mergeFileUseCaseProvider),
                Providers.asDaggerProvider(parseRepositoryProvider));
    }

    public static MergeFileViewModel_Factory create(
            dagger.internal.Provider mergeFileUseCaseProvider,
            dagger.internal.Provider parseRepositoryProvider) {
        return new MergeFileViewModel_Factory(mergeFileUseCaseProvider, parseRepositoryProvider);
    }

    public static MergeFileViewModel newInstance(MergeFileUseCase mergeFileUseCase,
            ParseRepository parseRepository) {
        return new MergeFileViewModel(mergeFileUseCase, parseRepository);
    }
}
