/*
 * Builds SignFlowShareViewModel instances. get() asks the stored provider for a SignFlowRepository
 * and passes it to newInstance, which calls the view model's constructor. The two static create
 * overloads accept either a javax.inject.Provider or a dagger.internal.Provider.
 */
package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class SignFlowShareViewModel_Factory implements Factory<SignFlowShareViewModel> {
    /**
     * The provider is raw, so get() casts its result; a provider of any other type fails there
     * with a ClassCastException.
     */
    private final dagger.internal.Provider signFlowRepositoryProvider;

    public SignFlowShareViewModel_Factory(dagger.internal.Provider signFlowRepositoryProvider) {
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    }

    /**
     * Overload for a javax.inject.Provider. The provider is passed through Providers.asDaggerProvider before it is
     * stored.
     */
    public static SignFlowShareViewModel_Factory create(Provider<SignFlowRepository> signFlowRepositoryProvider) {
        return new SignFlowShareViewModel_Factory(Providers.asDaggerProvider(signFlowRepositoryProvider));
    }

    /**
     * Builds the view model directly from a repository, without any provider.
     */
    public static SignFlowShareViewModel newInstance(SignFlowRepository signFlowRepository) {
        return new SignFlowShareViewModel(signFlowRepository);
    }

    /**
     * Stores the given provider as is, without wrapping it.
     */
    public static SignFlowShareViewModel_Factory create(dagger.internal.Provider signFlowRepositoryProvider) {
        return new SignFlowShareViewModel_Factory(signFlowRepositoryProvider);
    }

    @Override
    public SignFlowShareViewModel get() {
        // The provider is asked again on every get(), so whether instances share a repository
        // depends on that provider.
        return newInstance((SignFlowRepository) this.signFlowRepositoryProvider.get());
    }
}
