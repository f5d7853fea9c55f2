/*
 * Builds TeamInfoViewModel objects from a ContactsRepository provider, either through get() or
 * directly through newInstance with a repository.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Providers;

import javax.inject.Provider;

public final class TeamInfoViewModel_Factory implements dagger.internal.Provider<TeamInfoViewModel> {
    private final dagger.internal.Provider<ContactsRepository> repoProvider;

    public TeamInfoViewModel_Factory(dagger.internal.Provider<ContactsRepository> repoProvider2) {
        this.repoProvider = repoProvider2;
    }

    @Override
    public TeamInfoViewModel get() {
        // Calls the provider on each get(), so every call returns a new view model holding that
        // call's repository.
        return newInstance(this.repoProvider.get());
    }

    /**
     * Adapts a javax.inject provider through Providers.asDaggerProvider, while the next overload
     * stores a Dagger provider directly.
     */
    public static TeamInfoViewModel_Factory create(Provider<ContactsRepository> repoProvider2) {
        return new TeamInfoViewModel_Factory(Providers.asDaggerProvider(repoProvider2));
    }

    public static TeamInfoViewModel_Factory create(dagger.internal.Provider<ContactsRepository> repoProvider2) {
        return new TeamInfoViewModel_Factory(repoProvider2);
    }

    /**
     * Constructs the view model straight from a repository the caller already holds.
     */
    public static TeamInfoViewModel newInstance(ContactsRepository contactsRepository) {
        return new TeamInfoViewModel(contactsRepository);
    }
}
