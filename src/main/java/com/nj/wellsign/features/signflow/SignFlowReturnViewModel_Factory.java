/*
 * Builds SignFlowReturnViewModel instances. get() asks the stored provider for a
 * SignFlowRepository and passes it to newInstance, which calls the view model's constructor. The
 * two static create overloads accept either a javax.inject.Provider or a dagger.internal.Provider.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignFlowReturnViewModel_Factory implements Factory<SignFlowReturnViewModel> {
    /**
     * The provider is raw, so get() casts its result; a provider of another type fails there with
     * a ClassCastException.
     */
    private final dagger.internal.Provider signFlowRepositoryProvider;

    public SignFlowReturnViewModel_Factory(dagger.internal.Provider signFlowRepositoryProvider) {
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    }

    /**
     * Overload for a javax.inject.Provider. The provider is passed through Providers.asDaggerProvider before it is
     * stored.
     */
    public static SignFlowReturnViewModel_Factory create(Provider<SignFlowRepository> signFlowRepositoryProvider) {
        return new SignFlowReturnViewModel_Factory(Providers.asDaggerProvider(signFlowRepositoryProvider));
    }

    /**
     * Builds the view model directly from a repository, without going through any provider.
     */
    public static SignFlowReturnViewModel newInstance(SignFlowRepository signFlowRepository) {
        return new SignFlowReturnViewModel(signFlowRepository);
    }

    /**
     * Stores the given provider as is, without wrapping it.
     */
    public static SignFlowReturnViewModel_Factory create(dagger.internal.Provider signFlowRepositoryProvider) {
        return new SignFlowReturnViewModel_Factory(signFlowRepositoryProvider);
    }

    @Override
    public SignFlowReturnViewModel get() {
        // Each call to get() asks the provider again, so whether the repository is shared depends
        // on that provider.
        return newInstance((SignFlowRepository) this.signFlowRepositoryProvider.get());
    }
}
