package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.features.reader.domain.usecase.MergeFileUseCase;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import injection.Provider2;
import injection.ProviderAdapter;

/**
 * Builds MergeFileViewModel from a merge use case and a parse repository. Each get() creates a new
 * view model.
 */
public final class MergeFileViewModel_Factory implements Provider2 {
    private final Provider2 mergeFileUseCaseProvider;

    private final Provider2 parseRepositoryProvider;

    public MergeFileViewModel_Factory(Provider2 mergeFileUseCaseProvider,
            Provider2 parseRepositoryProvider) {
        this.mergeFileUseCaseProvider = mergeFileUseCaseProvider;
        this.parseRepositoryProvider = parseRepositoryProvider;
    }

    @Override
    public MergeFileViewModel get() {
        // The merge use case comes first, matching the constructor. A provider of the wrong type
        // fails here with ClassCastException.
        return newInstance((MergeFileUseCase) mergeFileUseCaseProvider.get(),
                (ParseRepository) parseRepositoryProvider.get());
    }

    public static MergeFileViewModel_Factory create(
            Provider<MergeFileUseCase> mergeFileUseCaseProvider,
            Provider<ParseRepository> parseRepositoryProvider) {
        // Adapts each javax.inject provider to Provider2, so both create overloads store the same
        // field type.
        return new MergeFileViewModel_Factory(ProviderAdapter.adapt(mergeFileUseCaseProvider),
                ProviderAdapter.adapt(parseRepositoryProvider));
    }

    public static MergeFileViewModel_Factory create(
            Provider2 mergeFileUseCaseProvider,
            Provider2 parseRepositoryProvider) {
        return new MergeFileViewModel_Factory(mergeFileUseCaseProvider, parseRepositoryProvider);
    }

    public static MergeFileViewModel newInstance(MergeFileUseCase mergeFileUseCase,
            ParseRepository parseRepository) {
        return new MergeFileViewModel(mergeFileUseCase, parseRepository);
    }
}
