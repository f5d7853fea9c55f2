package com.nj.wellsign.features.consume;

/**
 * This key string must equal DataPackageDetailViewModel's fully qualified class name.
 */
public final class DataPackageDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // The string key defines the key for ViewModel map
  public static String lazyClassKeyName = "com.nj.wellsign.features.consume.DataPackageDetailViewModel";

  // This field defines the class of the ViewModel.
  static DataPackageDetailViewModel keepFieldType;
}
