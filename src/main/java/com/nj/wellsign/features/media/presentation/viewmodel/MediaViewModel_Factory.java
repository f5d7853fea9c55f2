/*
 * Builds MediaViewModel instances from eight use-case providers. They cover capture, gallery
 * selection, local-file validation, compression, enhancement, matting, image-file generation and
 * merging. Construction only stores the providers, and nothing is fetched until get(). get() pulls
 * one value from each provider in constructor order, casts it to its use-case type and passes all
 * eight to newInstance. The javax.inject overload of create adapts each provider first, while the
 * dagger.internal overload passes them straight through, so both end at the same constructor.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.CompressMediaIPhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.EnhanceImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase;
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.MergeImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.ObtainGalleryPhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.ValidateLocalFileResultUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class MediaViewModel_Factory implements Factory {
  /**
   * Every provider field has the raw dagger.internal.Provider type, so its get() returns Object
   * and needs a cast. A provider of the wrong type is only detected when get() runs, as a
   * ClassCastException.
   */
  private final dagger.internal.Provider capturePhotoUseCaseProvider;

  private final dagger.internal.Provider obtainGalleryPhotoUseCaseProvider;

  private final dagger.internal.Provider validateLocalFileResultUseCaseProvider;

  private final dagger.internal.Provider compressMediaIPhotoUseCaseProvider;

  private final dagger.internal.Provider enhanceImageUseCaseProvider;

  private final dagger.internal.Provider mattingImageUseCaseProvider;

  private final dagger.internal.Provider generateImageFileUseCaseProvider;

  private final dagger.internal.Provider mergeImageUseCaseProvider;

  /**
   * All eight parameters share one raw type, so a swapped pair still compiles. The order here must
   * match the order of the casts in get() and of the MediaViewModel constructor, or get() throws
   * ClassCastException.
   */
  public MediaViewModel_Factory(dagger.internal.Provider capturePhotoUseCaseProvider,
      dagger.internal.Provider obtainGalleryPhotoUseCaseProvider,
      dagger.internal.Provider validateLocalFileResultUseCaseProvider,
      dagger.internal.Provider compressMediaIPhotoUseCaseProvider,
      dagger.internal.Provider enhanceImageUseCaseProvider,
      dagger.internal.Provider mattingImageUseCaseProvider,
      dagger.internal.Provider generateImageFileUseCaseProvider,
      dagger.internal.Provider mergeImageUseCaseProvider) {
    this.capturePhotoUseCaseProvider = capturePhotoUseCaseProvider;
    this.obtainGalleryPhotoUseCaseProvider = obtainGalleryPhotoUseCaseProvider;
    this.validateLocalFileResultUseCaseProvider = validateLocalFileResultUseCaseProvider;
    this.compressMediaIPhotoUseCaseProvider = compressMediaIPhotoUseCaseProvider;
    this.enhanceImageUseCaseProvider = enhanceImageUseCaseProvider;
    this.mattingImageUseCaseProvider = mattingImageUseCaseProvider;
    this.generateImageFileUseCaseProvider = generateImageFileUseCaseProvider;
    this.mergeImageUseCaseProvider = mergeImageUseCaseProvider;
  }

  @Override
  public MediaViewModel get() {
    // Each call invokes every provider's get() exactly once, left to right, which makes eight
    // fetches per view model. If any provider throws, the providers after it are not called and no
    // MediaViewModel is created.
    return newInstance((CapturePhotoUseCase) capturePhotoUseCaseProvider.get(), (ObtainGalleryPhotoUseCase) obtainGalleryPhotoUseCaseProvider.get(), (ValidateLocalFileResultUseCase) validateLocalFileResultUseCaseProvider.get(), (CompressMediaIPhotoUseCase) compressMediaIPhotoUseCaseProvider.get(), (EnhanceImageUseCase) enhanceImageUseCaseProvider.get(), (MattingImageUseCase) mattingImageUseCaseProvider.get(), (GenerateImageFileUseCase) generateImageFileUseCaseProvider.get(), (MergeImageUseCase) mergeImageUseCaseProvider.get());
  }

  /**
   * Wraps each javax.inject provider as dagger.internal.Provider and passes them through in the same order. Both
   * create overloads therefore produce the same factory shape.
   */
  public static MediaViewModel_Factory create(
      Provider<CapturePhotoUseCase> capturePhotoUseCaseProvider,
      Provider<ObtainGalleryPhotoUseCase> obtainGalleryPhotoUseCaseProvider,
      Provider<ValidateLocalFileResultUseCase> validateLocalFileResultUseCaseProvider,
      Provider<CompressMediaIPhotoUseCase> compressMediaIPhotoUseCaseProvider,
      Provider<EnhanceImageUseCase> enhanceImageUseCaseProvider,
      Provider<MattingImageUseCase> mattingImageUseCaseProvider,
      Provider<GenerateImageFileUseCase> generateImageFileUseCaseProvider,
      Provider<MergeImageUseCase> mergeImageUseCaseProvider) {
    return new MediaViewModel_Factory(Providers.asDaggerProvider(capturePhotoUseCaseProvider), Providers.asDaggerProvider(obtainGalleryPhotoUseCaseProvider), Providers.asDaggerProvider(validateLocalFileResultUseCaseProvider), Providers.asDaggerProvider(compressMediaIPhotoUseCaseProvider), Providers.asDaggerProvider(enhanceImageUseCaseProvider), Providers.asDaggerProvider(mattingImageUseCaseProvider), Providers.asDaggerProvider(generateImageFileUseCaseProvider), Providers.asDaggerProvider(mergeImageUseCaseProvider));
  }

  /**
   * Calls the constructor directly with instances the caller already holds and skips the providers
   * entirely. The argument order is the same as in get().
   */
  public static MediaViewModel newInstance(CapturePhotoUseCase capturePhotoUseCase,
      ObtainGalleryPhotoUseCase obtainGalleryPhotoUseCase,
      ValidateLocalFileResultUseCase validateLocalFileResultUseCase,
      CompressMediaIPhotoUseCase compressMediaIPhotoUseCase,
      EnhanceImageUseCase enhanceImageUseCase, MattingImageUseCase mattingImageUseCase,
      GenerateImageFileUseCase generateImageFileUseCase, MergeImageUseCase mergeImageUseCase) {
    return new MediaViewModel(capturePhotoUseCase, obtainGalleryPhotoUseCase, validateLocalFileResultUseCase, compressMediaIPhotoUseCase, enhanceImageUseCase, mattingImageUseCase, generateImageFileUseCase, mergeImageUseCase);
  }

  /**
   * Takes providers already in dagger.internal.Provider form, so no wrapping is needed.
   */
  public static MediaViewModel_Factory create(
      dagger.internal.Provider capturePhotoUseCaseProvider,
      dagger.internal.Provider obtainGalleryPhotoUseCaseProvider,
      dagger.internal.Provider validateLocalFileResultUseCaseProvider,
      dagger.internal.Provider compressMediaIPhotoUseCaseProvider,
      dagger.internal.Provider enhanceImageUseCaseProvider,
      dagger.internal.Provider mattingImageUseCaseProvider,
      dagger.internal.Provider generateImageFileUseCaseProvider,
      dagger.internal.Provider mergeImageUseCaseProvider) {
    return new MediaViewModel_Factory(capturePhotoUseCaseProvider, obtainGalleryPhotoUseCaseProvider, validateLocalFileResultUseCaseProvider, compressMediaIPhotoUseCaseProvider, enhanceImageUseCaseProvider, mattingImageUseCaseProvider, generateImageFileUseCaseProvider, mergeImageUseCaseProvider);
  }
}
