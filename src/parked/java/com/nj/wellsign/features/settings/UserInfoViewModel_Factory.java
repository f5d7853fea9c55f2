package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.g_2;

public final class UserInfoViewModel_Factory implements xf.f_2 {
  private final xf.f_2 repoProvider;

  private final xf.f_2 contactsRepoProvider;

  public UserInfoViewModel_Factory(xf.f_2 repoProvider,
      xf.f_2 contactsRepoProvider) {
    this.repoProvider = repoProvider;
    this.contactsRepoProvider = contactsRepoProvider;
  }

  @Override
  public UserInfoViewModel get() {
    // Both providers are queried on every get(), so each call builds a new view model; the casts
    // throw if other types come back.
    return newInstance((UserRepository) repoProvider.get(), (ContactsRepository) contactsRepoProvider.get());
  }

  /**
   * Adapts javax.inject.Provider arguments through g_2.a, then delegates to the constructor.
   */
  public static UserInfoViewModel_Factory create(Provider<UserRepository> repoProvider,
      Provider<ContactsRepository> contactsRepoProvider) {
    return new UserInfoViewModel_Factory(g_2.a(repoProvider), g_2.a(contactsRepoProvider));
  }

  public static UserInfoViewModel_Factory create(xf.f_2 repoProvider,
      xf.f_2 contactsRepoProvider) {
    return new UserInfoViewModel_Factory(repoProvider, contactsRepoProvider);
  }

  public static UserInfoViewModel newInstance(UserRepository repo,
      ContactsRepository contactsRepo) {
    return new UserInfoViewModel(repo, contactsRepo);
  }
}
