/*
 * Exposes KeyModule.provide as a Factory of Boolean: get boxes the result of the static provide,
 * which forwards to KeyModule.provide and so yields true. create hands out one shared instance
 * kept in InstanceHolder, which the JVM builds when that nested class is first loaded.
 */
package com.nj.wellsign.features.kyc;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PersonRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonRealNameAuthViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final PersonRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonRealNameAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
