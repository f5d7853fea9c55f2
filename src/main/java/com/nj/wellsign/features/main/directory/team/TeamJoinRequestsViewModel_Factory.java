/*
 * Builds TeamJoinRequestsViewModel objects from a ContactsRepository provider, either through
 * get() or directly through newInstance with a repository.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Providers;

import javax.inject.Provider;

public final class TeamJoinRequestsViewModel_Factory implements dagger.internal.Provider<TeamJoinRequestsViewModel> {
    private final dagger.internal.Provider<ContactsRepository> repositoryProvider;

    public TeamJoinRequestsViewModel_Factory(dagger.internal.Provider<ContactsRepository> repositoryProvider2) {
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public TeamJoinRequestsViewModel get() {
        // Asks the provider on every call, so each get() builds a new view model around whatever
        // repository the provider returns at that moment.
        return newInstance(this.repositoryProvider.get());
    }

    /**
     * A javax.inject provider is adapted with Providers.asDaggerProvider, while the overload below
     * stores a Dagger provider unchanged.
     */
    public static TeamJoinRequestsViewModel_Factory create(Provider<ContactsRepository> repositoryProvider2) {
        return new TeamJoinRequestsViewModel_Factory(Providers.asDaggerProvider(repositoryProvider2));
    }

    public static TeamJoinRequestsViewModel_Factory create(dagger.internal.Provider<ContactsRepository> repositoryProvider2) {
        return new TeamJoinRequestsViewModel_Factory(repositoryProvider2);
    }

    /**
     * Skips the providers and calls the constructor directly, so the caller supplies the
     * repository.
     */
    public static TeamJoinRequestsViewModel newInstance(ContactsRepository contactsRepository) {
        return new TeamJoinRequestsViewModel(contactsRepository);
    }
}
