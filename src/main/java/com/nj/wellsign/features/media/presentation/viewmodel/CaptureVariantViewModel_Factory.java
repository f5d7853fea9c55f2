/*
 * Builds CaptureVariantViewModel instances from three providers, for the capture-photo, matting
 * and image-file use cases. The constructor only stores the providers. Each get() call pulls one
 * value from every provider, casts it and passes all three to newInstance, which calls the view
 * model constructor. The two create overloads differ only in whether they first adapt javax.inject
 * providers to dagger.internal.Provider.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase;
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class CaptureVariantViewModel_Factory implements Factory {
  /**
   * Held as a raw provider, so get() returns Object and each value must be cast in get(). A
   * provider of the wrong type fails there with ClassCastException, not when the factory is built.
   */
  private final dagger.internal.Provider capturePhotoUseCaseProvider;

  private final dagger.internal.Provider mattingImageUseCaseProvider;

  private final dagger.internal.Provider generateImageFileUseCaseProvider;

  /**
   * The parameters are positional and share one raw type, so the compiler cannot catch two swapped
   * arguments. A swap only shows up later, as a failed cast in get().
   */
  public CaptureVariantViewModel_Factory(
      dagger.internal.Provider capturePhotoUseCaseProvider,
      dagger.internal.Provider mattingImageUseCaseProvider,
      dagger.internal.Provider generateImageFileUseCaseProvider) {
    this.capturePhotoUseCaseProvider = capturePhotoUseCaseProvider;
    this.mattingImageUseCaseProvider = mattingImageUseCaseProvider;
    this.generateImageFileUseCaseProvider = generateImageFileUseCaseProvider;
  }

  @Override
  public CaptureVariantViewModel get() {
    // Providers are read left to right in capture, matting, image-file order, which matches the
    // constructor. If one throws, the providers after it are not called and no view model is
    // built.
    return newInstance((CapturePhotoUseCase) capturePhotoUseCaseProvider.get(), (MattingImageUseCase) mattingImageUseCaseProvider.get(), (GenerateImageFileUseCase) generateImageFileUseCaseProvider.get());
  }

  /**
   * Wraps javax.inject providers as dagger.internal.Provider, so both create overloads reach the same
   * constructor.
   */
  public static CaptureVariantViewModel_Factory create(
      Provider<CapturePhotoUseCase> capturePhotoUseCaseProvider,
      Provider<MattingImageUseCase> mattingImageUseCaseProvider,
      Provider<GenerateImageFileUseCase> generateImageFileUseCaseProvider) {
    return new CaptureVariantViewModel_Factory(Providers.asDaggerProvider(capturePhotoUseCaseProvider), Providers.asDaggerProvider(mattingImageUseCaseProvider), Providers.asDaggerProvider(generateImageFileUseCaseProvider));
  }

  /**
   * Calls the constructor directly with ready instances and skips the providers entirely.
   */
  public static CaptureVariantViewModel newInstance(CapturePhotoUseCase capturePhotoUseCase,
      MattingImageUseCase mattingImageUseCase,
      GenerateImageFileUseCase generateImageFileUseCase) {
    return new CaptureVariantViewModel(capturePhotoUseCase, mattingImageUseCase, generateImageFileUseCase);
  }

  /**
   * Takes providers that are already in dagger.internal.Provider form and passes them through
   * unchanged.
   */
  public static CaptureVariantViewModel_Factory create(
      dagger.internal.Provider capturePhotoUseCaseProvider,
      dagger.internal.Provider mattingImageUseCaseProvider,
      dagger.internal.Provider generateImageFileUseCaseProvider) {
    return new CaptureVariantViewModel_Factory(capturePhotoUseCaseProvider, mattingImageUseCaseProvider, generateImageFileUseCaseProvider);
  }
}
