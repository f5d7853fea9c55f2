/*
 * Supplies FormSettingsViewModel instances for Dagger; the view model takes no dependencies, so
 * the factory has no fields and create() returns one shared factory from InstanceHolder.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Factory;


public final class FormSettingsViewModel_Factory implements Factory<FormSettingsViewModel> {
    @Override
    public FormSettingsViewModel get() {
        // A new view model on each call, even though the factory itself is shared.
        return newInstance();
    }

    public static FormSettingsViewModel_Factory create() {
        return FormSettingsViewModel_Factory.InstanceHolder.INSTANCE;
    }

    public static FormSettingsViewModel newInstance() {
        return new FormSettingsViewModel();
    }

    // Holds the shared instance, created on first use.
    private abstract static class InstanceHolder {
        static final FormSettingsViewModel_Factory INSTANCE = new FormSettingsViewModel_Factory();
    }
}
