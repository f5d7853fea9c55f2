/*
 * Declares the one method a component implements to inject a QrcodeShareActivity.
 */
package com.nj.wellsign.features.main.directory.contact;

public interface QrcodeShareActivity_GeneratedInjector {
    void injectQrcodeShareActivity(QrcodeShareActivity qrcodeShareActivity);
}
