/*
 * Dagger provider for QrcodeShareViewModel, which takes no dependencies. create() returns one
 * shared factory from a holder class that the JVM loads on first use, and each get() builds a new
 * view model.
 */
package com.nj.wellsign.features.main.directory.contact;

import dagger.internal.Provider;

public final class QrcodeShareViewModel_Factory implements Provider<QrcodeShareViewModel> {
  public static QrcodeShareViewModel_Factory create() {
    return QrcodeShareViewModel_Factory_InstanceHolder.INSTANCE;
  }

  public static QrcodeShareViewModel newInstance() {
    return new QrcodeShareViewModel();
  }

  @Override
  public QrcodeShareViewModel get() {
    return newInstance();
  }

  private abstract static class QrcodeShareViewModel_Factory_InstanceHolder {
    static final QrcodeShareViewModel_Factory INSTANCE = new QrcodeShareViewModel_Factory();
  }
}
