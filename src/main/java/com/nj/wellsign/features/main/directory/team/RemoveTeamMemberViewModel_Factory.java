/*
 * Builds RemoveTeamMemberViewModel objects from a ContactsRepository provider, either through
 * get() or directly through newInstance with a repository.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Providers;

import javax.inject.Provider;

public final class RemoveTeamMemberViewModel_Factory implements dagger.internal.Provider<RemoveTeamMemberViewModel> {
    private final dagger.internal.Provider<ContactsRepository> repoProvider;

    public RemoveTeamMemberViewModel_Factory(dagger.internal.Provider<ContactsRepository> repoProvider2) {
        this.repoProvider = repoProvider2;
    }

    @Override
    public RemoveTeamMemberViewModel get() {
        // Queries the provider each time, so every get() yields a separate view model that wraps
        // the repository returned for that call.
        return newInstance(this.repoProvider.get());
    }

    /**
     * Wraps a javax.inject provider with Providers.asDaggerProvider, while the other overload
     * keeps a Dagger provider as given.
     */
    public static RemoveTeamMemberViewModel_Factory create(Provider<ContactsRepository> repoProvider2) {
        return new RemoveTeamMemberViewModel_Factory(Providers.asDaggerProvider(repoProvider2));
    }

    public static RemoveTeamMemberViewModel_Factory create(dagger.internal.Provider<ContactsRepository> repoProvider2) {
        return new RemoveTeamMemberViewModel_Factory(repoProvider2);
    }

    /**
     * Bypasses the providers entirely and constructs the view model around the repository the
     * caller passes in.
     */
    public static RemoveTeamMemberViewModel newInstance(ContactsRepository contactsRepository) {
        return new RemoveTeamMemberViewModel(contactsRepository);
    }
}
