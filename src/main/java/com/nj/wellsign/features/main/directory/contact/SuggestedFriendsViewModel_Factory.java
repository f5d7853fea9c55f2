/*
 * Dagger provider that builds a SuggestedFriendsViewModel from a ContactsRepository. On each call,
 * get() pulls a repository from the stored provider and passes it to newInstance, so every call
 * yields a new view model. Whether the repository is shared depends on the supplied provider.
 */
package com.nj.wellsign.features.main.directory.contact;

import com.nj.wellsign.common.repository.ContactsRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SuggestedFriendsViewModel_Factory implements Provider<SuggestedFriendsViewModel> {
  private final Provider<ContactsRepository> repositoryProvider;

  public SuggestedFriendsViewModel_Factory(Provider<ContactsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SuggestedFriendsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * This overload accepts a javax.inject provider and adapts it with Providers.asDaggerProvider;
   * the next overload takes a Dagger provider as is.
   */
  public static SuggestedFriendsViewModel_Factory create(javax.inject.Provider<ContactsRepository> repositoryProvider) {
    return new SuggestedFriendsViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static SuggestedFriendsViewModel_Factory create(
      Provider<ContactsRepository> repositoryProvider) {
    return new SuggestedFriendsViewModel_Factory(repositoryProvider);
  }

  public static SuggestedFriendsViewModel newInstance(ContactsRepository repository) {
    return new SuggestedFriendsViewModel(repository);
  }
}
