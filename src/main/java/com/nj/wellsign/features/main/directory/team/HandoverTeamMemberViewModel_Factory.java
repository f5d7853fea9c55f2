/*
 * Produces HandoverTeamMemberViewModel instances for Dagger: each get() pulls a ContactsRepository
 * from repoProvider and passes it to the constructor via newInstance. Two create overloads exist
 * so callers holding a javax.inject provider get it wrapped with Providers.asDaggerProvider, while
 * a Dagger provider is stored as is.
 */
package com.nj.wellsign.features.main.directory.team;

import com.nj.wellsign.common.repository.ContactsRepository;

import javax.inject.Provider;

import dagger.internal.Providers;

public final class HandoverTeamMemberViewModel_Factory implements dagger.internal.Provider<HandoverTeamMemberViewModel> {
  private final dagger.internal.Provider<ContactsRepository> repoProvider;

  public HandoverTeamMemberViewModel_Factory(dagger.internal.Provider<ContactsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public HandoverTeamMemberViewModel get() {
    // A fresh repository lookup and a new ViewModel come from every call.
    return newInstance(repoProvider.get());
  }

  public static HandoverTeamMemberViewModel_Factory create(
      Provider<ContactsRepository> repoProvider) {
    return new HandoverTeamMemberViewModel_Factory(Providers.asDaggerProvider(repoProvider));
  }

  public static HandoverTeamMemberViewModel newInstance(ContactsRepository repo) {
    return new HandoverTeamMemberViewModel(repo);
  }

  public static HandoverTeamMemberViewModel_Factory create(
      dagger.internal.Provider<ContactsRepository> repoProvider) {
    return new HandoverTeamMemberViewModel_Factory(repoProvider);
  }
}
