/*
 * Builds SignFlowSettingsViewModel from three dependencies: a DownloadFileObjectUseCase, a
 * SignFlowRepository and an SDKORepository. get() asks each stored provider for a value, casts it
 * and passes all three to newInstance in constructor order. The two static create overloads differ
 * only in whether the providers need wrapping first.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.features.reader.domain.usecase.DownloadFileObjectUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignFlowSettingsViewModel_Factory implements Factory<SignFlowSettingsViewModel> {
    /**
     * The three fields are raw providers whose results get() casts. Their order matches the view
     * model's constructor parameters.
     */
    private final dagger.internal.Provider downloadFileObjectUseCaseProvider;
    private final dagger.internal.Provider signFlowRepositoryProvider;
    private final dagger.internal.Provider sdkoRepositoryProvider;

    /**
     * All three parameters share type dagger.internal.Provider. Swapped arguments still compile and only fail later, as
     * a ClassCastException in get().
     */
    public SignFlowSettingsViewModel_Factory(dagger.internal.Provider downloadFileObjectUseCaseProvider, dagger.internal.Provider signFlowRepositoryProvider, dagger.internal.Provider sdkoRepositoryProvider) {
        this.downloadFileObjectUseCaseProvider = downloadFileObjectUseCaseProvider;
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
        this.sdkoRepositoryProvider = sdkoRepositoryProvider;
    }

    /**
     * Overload for javax.inject.Provider instances. Each one is passed through Providers.asDaggerProvider, and the
     * argument order matches the constructor.
     */
    public static SignFlowSettingsViewModel_Factory create(Provider<DownloadFileObjectUseCase> downloadFileObjectUseCaseProvider, Provider<SignFlowRepository> signFlowRepositoryProvider, Provider<SDKORepository> sdkoRepositoryProvider) {
        return new SignFlowSettingsViewModel_Factory(Providers.asDaggerProvider(downloadFileObjectUseCaseProvider), Providers.asDaggerProvider(signFlowRepositoryProvider), Providers.asDaggerProvider(sdkoRepositoryProvider));
    }

    /**
     * Lets callers that already hold concrete dependencies build the view model without providers.
     */
    public static SignFlowSettingsViewModel newInstance(DownloadFileObjectUseCase downloadFileObjectUseCase, SignFlowRepository signFlowRepository, SDKORepository sdkoRepository) {
        return new SignFlowSettingsViewModel(downloadFileObjectUseCase, signFlowRepository, sdkoRepository);
    }

    /**
     * Stores the three providers as given, with no wrapping.
     */
    public static SignFlowSettingsViewModel_Factory create(dagger.internal.Provider downloadFileObjectUseCaseProvider, dagger.internal.Provider signFlowRepositoryProvider, dagger.internal.Provider sdkoRepositoryProvider) {
        return new SignFlowSettingsViewModel_Factory(downloadFileObjectUseCaseProvider, signFlowRepositoryProvider, sdkoRepositoryProvider);
    }

    @Override
    public SignFlowSettingsViewModel get() {
        // Java evaluates the arguments left to right: the download use case, then the sign-flow
        // repository, then the SDKO repository. If a provider throws, the later ones are not
        // called.
        return newInstance((DownloadFileObjectUseCase) this.downloadFileObjectUseCaseProvider.get(), (SignFlowRepository) this.signFlowRepositoryProvider.get(), (SDKORepository) this.sdkoRepositoryProvider.get());
    }
}
