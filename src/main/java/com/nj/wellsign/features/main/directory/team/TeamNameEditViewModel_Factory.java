/*
 * Builds TeamNameEditViewModel objects from a ContactsRepository provider, either through get() or
 * directly through newInstance with a repository.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Providers;

import javax.inject.Provider;

public final class TeamNameEditViewModel_Factory implements dagger.internal.Provider<TeamNameEditViewModel> {
    private final dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider;

    public TeamNameEditViewModel_Factory(dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider2) {
        this.contactsRepositoryProvider = contactsRepositoryProvider2;
    }

    @Override
    public TeamNameEditViewModel get() {
        // Queries the provider each time, so every get() yields a separate view model that wraps
        // the repository returned for that call.
        return newInstance(this.contactsRepositoryProvider.get());
    }

    /**
     * Wraps a javax.inject provider with Providers.asDaggerProvider, while the other overload
     * keeps a Dagger provider exactly as given.
     */
    public static TeamNameEditViewModel_Factory create(Provider<ContactsRepository> contactsRepositoryProvider2) {
        return new TeamNameEditViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider2));
    }

    public static TeamNameEditViewModel_Factory create(dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider2) {
        return new TeamNameEditViewModel_Factory(contactsRepositoryProvider2);
    }

    /**
     * Bypasses the providers entirely and constructs the view model around the repository the
     * caller passes in.
     */
    public static TeamNameEditViewModel newInstance(ContactsRepository contactsRepository) {
        return new TeamNameEditViewModel(contactsRepository);
    }
}
