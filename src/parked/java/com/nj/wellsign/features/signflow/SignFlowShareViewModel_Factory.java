package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a new SignFlowShareViewModel and fetches the repository from its provider
 * every time.
 */
public final class SignFlowShareViewModel_Factory implements f_2 {
    private final f_2 signFlowRepositoryProvider;

    public SignFlowShareViewModel_Factory(f_2 signFlowRepositoryProvider) {
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    }

    /**
     * Overload for a javax.inject.Provider. The provider is passed through g_2.a before it is
     * stored.
     */
    public static SignFlowShareViewModel_Factory create(Provider<SignFlowRepository> signFlowRepositoryProvider) {
        return new SignFlowShareViewModel_Factory(g_2.a(signFlowRepositoryProvider));
    }

    /**
     * Builds the view model directly, without providers.
     */
    public static SignFlowShareViewModel newInstance(SignFlowRepository signFlowRepository) {
        return new SignFlowShareViewModel(signFlowRepository);
    }

    public static SignFlowShareViewModel_Factory create(f_2 signFlowRepositoryProvider) {
        return new SignFlowShareViewModel_Factory(signFlowRepositoryProvider);
    }

    @Override
    public SignFlowShareViewModel get() {
        return newInstance((SignFlowRepository) this.signFlowRepositoryProvider.get());
    }
}
