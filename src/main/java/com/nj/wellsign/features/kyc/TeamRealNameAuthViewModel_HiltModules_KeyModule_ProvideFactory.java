/*
 * Exposes KeyModule.provide as a Factory of Boolean: get boxes the static provide result, which
 * forwards to KeyModule.provide and so is true. create returns one shared instance from
 * InstanceHolder, built when that nested class is first loaded.
 */
package com.nj.wellsign.features.kyc;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TeamRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamRealNameAuthViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final TeamRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
