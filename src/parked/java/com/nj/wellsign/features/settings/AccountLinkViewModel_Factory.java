package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.KycRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * get() returns a new AccountLinkViewModel on every call and fetches all three repositories each
 * time.
 */
public final class AccountLinkViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  private final f_2 userRepoProvider;

  private final f_2 kycRepoProvider;

  public AccountLinkViewModel_Factory(f_2 repoProvider,
      f_2 userRepoProvider, f_2 kycRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
    this.kycRepoProvider = kycRepoProvider;
  }

  @Override
  public AccountLinkViewModel get() {
    // A provider yielding the wrong type fails here with ClassCastException.
    return newInstance((AccountAuthRepository) repoProvider.get(), (UserRepository) userRepoProvider.get(), (KycRepository) kycRepoProvider.get());
  }

  /**
   * Adapts each Provider through g_2.a; order must match the AccountLinkViewModel constructor.
   */
  public static AccountLinkViewModel_Factory create(
      Provider<AccountAuthRepository> repoProvider, Provider<UserRepository> userRepoProvider,
      Provider<KycRepository> kycRepoProvider) {
    return new AccountLinkViewModel_Factory(g_2.a(repoProvider), g_2.a(userRepoProvider), g_2.a(kycRepoProvider));
  }

  public static AccountLinkViewModel_Factory create(
      f_2 repoProvider, f_2 userRepoProvider,
      f_2 kycRepoProvider) {
    return new AccountLinkViewModel_Factory(repoProvider, userRepoProvider, kycRepoProvider);
  }

  public static AccountLinkViewModel newInstance(AccountAuthRepository repo,
      UserRepository userRepo, KycRepository kycRepo) {
    return new AccountLinkViewModel(repo, userRepo, kycRepo);
  }
}
