/*
 * Supplies CreationExtras for view model creation, preferring a caller-given producer and
 * otherwise using the activity's defaults.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer1(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
 /**
  * Defaults are used only when extrasProducer is null; a non-null producer's result is returned as
  * is.
  */
 override operator fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
