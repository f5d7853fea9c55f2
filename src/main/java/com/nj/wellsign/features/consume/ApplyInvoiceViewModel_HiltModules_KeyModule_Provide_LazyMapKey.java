package com.nj.wellsign.features.consume;

/**
 * This key string must equal ApplyInvoiceViewModel's fully qualified class name.
 */
public final class ApplyInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // The string key defines the key for ViewModel map
  public static String lazyClassKeyName = "com.nj.wellsign.features.consume.ApplyInvoiceViewModel";

  // This field defines the class of the ViewModel.
  static ApplyInvoiceViewModel keepFieldType;
}
