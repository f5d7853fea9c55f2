/*
 * Builds JoinTeamViewModel objects from a ContactsRepository provider, either through get() or
 * directly through newInstance with a repository.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Providers;

import javax.inject.Provider;

public final class JoinTeamViewModel_Factory implements dagger.internal.Provider<JoinTeamViewModel> {
    private final dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider;

    public JoinTeamViewModel_Factory(dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider2) {
        this.contactsRepositoryProvider = contactsRepositoryProvider2;
    }

    @Override
    public JoinTeamViewModel get() {
        // Asks the provider on every call, so each get() builds a new view model around whatever
        // repository the provider returns at that moment.
        return newInstance(this.contactsRepositoryProvider.get());
    }

    /**
     * A javax.inject provider is adapted with Providers.asDaggerProvider, while the overload below
     * stores a Dagger provider unchanged.
     */
    public static JoinTeamViewModel_Factory create(Provider<ContactsRepository> contactsRepositoryProvider2) {
        return new JoinTeamViewModel_Factory(Providers.asDaggerProvider(contactsRepositoryProvider2));
    }

    public static JoinTeamViewModel_Factory create(dagger.internal.Provider<ContactsRepository> contactsRepositoryProvider2) {
        return new JoinTeamViewModel_Factory(contactsRepositoryProvider2);
    }

    /**
     * Skips the providers and calls the constructor directly, so the caller supplies the
     * repository.
     */
    public static JoinTeamViewModel newInstance(ContactsRepository contactsRepository) {
        return new JoinTeamViewModel(contactsRepository);
    }
}
