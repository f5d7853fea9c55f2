/*
 * Builds AttachmentViewModel instances for Dagger from two providers, one for a download use case
 * and one for a preview-URL use case. Either create overload stores the providers, and each get()
 * call pulls one value from each provider and hands both to newInstance, which calls the view
 * model constructor.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Providers;

import dagger.internal.Factory;

import com.nj.wellsign.features.reader.domain.usecase.DownloadOssObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.GetAttachmentPreviewUrlUseCase;

import javax.inject.Provider;


public final class AttachmentViewModel_Factory implements Factory<AttachmentViewModel> {
    /**
     * Kept as a raw dagger.internal.Provider, so get() returns Object and must cast it to
     * DownloadOssObjectUseCase; a provider of the wrong type passes construction and fails only at
     * get(), with a ClassCastException.
     */
    private final dagger.internal.Provider downloadOssObjectProvider;

    private final dagger.internal.Provider getAttachmentPreviewUrlProvider;

    public AttachmentViewModel_Factory(
            dagger.internal.Provider downloadOssObjectProvider,
            dagger.internal.Provider getAttachmentPreviewUrlProvider) {
        this.downloadOssObjectProvider = downloadOssObjectProvider;
        this.getAttachmentPreviewUrlProvider = getAttachmentPreviewUrlProvider;
    }

    @Override
    public AttachmentViewModel get() {
        // Each call asks both providers again and builds a new view model; whether the use cases
        // are shared depends on those providers.
        return newInstance((DownloadOssObjectUseCase) downloadOssObjectProvider.get(),
                (GetAttachmentPreviewUrlUseCase) getAttachmentPreviewUrlProvider.get());
    }

    /**
     * Wraps javax.inject providers with Providers.asDaggerProvider, so both create overloads store dagger.internal.Provider
     * fields.
     */
    public static AttachmentViewModel_Factory create(
            Provider<DownloadOssObjectUseCase> downloadOssObjectProvider,
            Provider<GetAttachmentPreviewUrlUseCase> getAttachmentPreviewUrlProvider) {
        return new AttachmentViewModel_Factory(Providers.asDaggerProvider(downloadOssObjectProvider),
                Providers.asDaggerProvider(getAttachmentPreviewUrlProvider));
    }

    public static AttachmentViewModel_Factory create(
            dagger.internal.Provider downloadOssObjectProvider,
            dagger.internal.Provider getAttachmentPreviewUrlProvider) {
        return new AttachmentViewModel_Factory(downloadOssObjectProvider, getAttachmentPreviewUrlProvider);
    }

    public static AttachmentViewModel newInstance(DownloadOssObjectUseCase downloadOssObjectUseCase,
            GetAttachmentPreviewUrlUseCase getAttachmentPreviewUrlUseCase) {
        return new AttachmentViewModel(downloadOssObjectUseCase, getAttachmentPreviewUrlUseCase);
    }
}
