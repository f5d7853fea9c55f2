/*
 * Creates AccountLinkViewModel instances from three providers, for the auth, user and KYC
 * repositories. create either stores raw providers as given or adapts javax.inject providers
 * first. get then reads each provider once per call and hands the cast values to newInstance.
 */
package com.nj.wellsign.features.settings;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.KycRepository;
import com.nj.wellsign.common.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class AccountLinkViewModel_Factory implements Factory<AccountLinkViewModel> {
  /**
   * These fields are stored raw, so a mistyped provider only fails at the casts inside get.
   */
  private final dagger.internal.Provider repoProvider;

  private final dagger.internal.Provider userRepoProvider;

  private final dagger.internal.Provider kycRepoProvider;

  public AccountLinkViewModel_Factory(dagger.internal.Provider repoProvider,
      dagger.internal.Provider userRepoProvider, dagger.internal.Provider kycRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
    this.kycRepoProvider = kycRepoProvider;
  }

  /**
   * Produces a fresh view model on every call, built from whatever the providers return at that
   * moment.
   */
  @Override
  public AccountLinkViewModel get() {
    return newInstance((AccountAuthRepository) repoProvider.get(), (UserRepository) userRepoProvider.get(), (KycRepository) kycRepoProvider.get());
  }

  /**
   * Adapts each Provider through Providers.asDaggerProvider; order must match the AccountLinkViewModel constructor.
   */
  public static AccountLinkViewModel_Factory create(
      Provider<AccountAuthRepository> repoProvider, Provider<UserRepository> userRepoProvider,
      Provider<KycRepository> kycRepoProvider) {
    return new AccountLinkViewModel_Factory(Providers.asDaggerProvider(repoProvider), Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(kycRepoProvider));
  }

  /**
   * Stores the providers as they are, with no adaptation.
   */
  public static AccountLinkViewModel_Factory create(
      dagger.internal.Provider repoProvider, dagger.internal.Provider userRepoProvider,
      dagger.internal.Provider kycRepoProvider) {
    return new AccountLinkViewModel_Factory(repoProvider, userRepoProvider, kycRepoProvider);
  }

  /**
   * Constructor shortcut that needs no providers; the arguments come in the order auth, user, KYC.
   */
  public static AccountLinkViewModel newInstance(AccountAuthRepository repo,
      UserRepository userRepo, KycRepository kycRepo) {
    return new AccountLinkViewModel(repo, userRepo, kycRepo);
  }
}
