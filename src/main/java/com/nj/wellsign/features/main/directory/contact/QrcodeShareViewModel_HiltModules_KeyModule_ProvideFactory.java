/*
 * Dagger provider around QrcodeShareViewModel_HiltModules.KeyModule.provide(). The static
 * provide() forwards to it, get() boxes the result as a Boolean, and create() hands back one
 * shared instance kept in a holder class that is initialised on first access.
 */
package com.nj.wellsign.features.main.directory.contact;

import dagger.internal.Provider;

public final class QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  public static QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory_InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QrcodeShareViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return provide();
  }

  private abstract static class QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory_InstanceHolder {
    static final QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QrcodeShareViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
