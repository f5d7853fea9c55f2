/*
 * Builds AddTeamMemberViewModel instances for Dagger by taking a ContactsRepository from the
 * stored provider on each get() call and handing it to the constructor. The two create overloads
 * accept either a javax.inject or a Dagger provider, and the javax one is wrapped with
 * Providers.asDaggerProvider first.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Providers;

public final class AddTeamMemberViewModel_Factory implements dagger.internal.Provider<AddTeamMemberViewModel> {
  private final dagger.internal.Provider<ContactsRepository> repositoryProvider;

  public AddTeamMemberViewModel_Factory(dagger.internal.Provider<ContactsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddTeamMemberViewModel get() {
    // Each call asks the provider again and constructs a new ViewModel through newInstance.
    return newInstance(repositoryProvider.get());
  }

  public static AddTeamMemberViewModel_Factory create(
      Provider<ContactsRepository> repositoryProvider) {
    return new AddTeamMemberViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static AddTeamMemberViewModel newInstance(ContactsRepository repository) {
    return new AddTeamMemberViewModel(repository);
  }

  public static AddTeamMemberViewModel_Factory create(
      dagger.internal.Provider<ContactsRepository> repositoryProvider) {
    return new AddTeamMemberViewModel_Factory(repositoryProvider);
  }
}
