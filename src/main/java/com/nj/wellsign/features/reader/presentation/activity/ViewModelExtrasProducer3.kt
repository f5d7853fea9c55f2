/*
 * Yields CreationExtras for view model creation: the supplied producer's result when one exists,
 * otherwise the activity's default extras.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
 /**
  * With extrasProducer null, this returns activity.defaultViewModelCreationExtras; otherwise the
  * producer alone decides.
  */
 override operator fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
