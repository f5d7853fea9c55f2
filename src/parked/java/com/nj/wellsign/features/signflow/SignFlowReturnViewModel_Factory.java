package com.nj.wellsign.features.signflow;

import com.nj.wellsign.common.repository.SignFlowRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a new SignFlowReturnViewModel and fetches the repository from its provider
 * every time.
 */
public final class SignFlowReturnViewModel_Factory implements f_2 {
    private final f_2 signFlowRepositoryProvider;

    public SignFlowReturnViewModel_Factory(f_2 signFlowRepositoryProvider) {
        this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    }

    /**
     * Overload for a javax.inject.Provider. The provider is passed through g_2.a before it is
     * stored.
     */
    public static SignFlowReturnViewModel_Factory create(Provider<SignFlowRepository> signFlowRepositoryProvider) {
        return new SignFlowReturnViewModel_Factory(g_2.a(signFlowRepositoryProvider));
    }

    /**
     * Builds the view model directly, without providers.
     */
    public static SignFlowReturnViewModel newInstance(SignFlowRepository signFlowRepository) {
        return new SignFlowReturnViewModel(signFlowRepository);
    }

    public static SignFlowReturnViewModel_Factory create(f_2 signFlowRepositoryProvider) {
        return new SignFlowReturnViewModel_Factory(signFlowRepositoryProvider);
    }

    @Override
    public SignFlowReturnViewModel get() {
        return newInstance((SignFlowRepository) this.signFlowRepositoryProvider.get());
    }
}
