package com.nj.wellsign.features.reader.presentation.viewmodel;

import com.nj.wellsign.features.reader.domain.usecase.DownloadOssObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.GetAttachmentPreviewUrlUseCase;

import javax.inject.Provider;

import injection.Provider2;
import injection.ProviderAdapter;

/**
 * Builds AttachmentViewModel from two providers. Each get() call asks both providers again and
 * returns a new view model, never a cached one.
 */
public final class AttachmentViewModel_Factory implements Provider2 {
    private final Provider2 downloadOssObjectProvider;

    private final Provider2 getAttachmentPreviewUrlProvider;

    public AttachmentViewModel_Factory(
            Provider2 downloadOssObjectProvider,
            Provider2 getAttachmentPreviewUrlProvider) {
        this.downloadOssObjectProvider = downloadOssObjectProvider;
        this.getAttachmentPreviewUrlProvider = getAttachmentPreviewUrlProvider;
    }

    @Override
    public AttachmentViewModel get() {
        // Each provider must yield the matching use case type. A mismatched binding fails here
        // with a ClassCastException, not at construction.
        return newInstance((DownloadOssObjectUseCase) downloadOssObjectProvider.get(),
                (GetAttachmentPreviewUrlUseCase) getAttachmentPreviewUrlProvider.get());
    }

    /**
     * Wraps javax.inject providers with ProviderAdapter, so both create overloads store Provider2
     * fields.
     */
    public static AttachmentViewModel_Factory create(
            Provider<DownloadOssObjectUseCase> downloadOssObjectProvider,
            Provider<GetAttachmentPreviewUrlUseCase> getAttachmentPreviewUrlProvider) {
        return new AttachmentViewModel_Factory(ProviderAdapter.adapt(downloadOssObjectProvider),
                ProviderAdapter.adapt(getAttachmentPreviewUrlProvider));
    }

    public static AttachmentViewModel_Factory create(
            Provider2 downloadOssObjectProvider,
            Provider2 getAttachmentPreviewUrlProvider) {
        return new AttachmentViewModel_Factory(downloadOssObjectProvider, getAttachmentPreviewUrlProvider);
    }

    public static AttachmentViewModel newInstance(DownloadOssObjectUseCase downloadOssObjectUseCase,
            GetAttachmentPreviewUrlUseCase getAttachmentPreviewUrlUseCase) {
        return new AttachmentViewModel(downloadOssObjectUseCase, getAttachmentPreviewUrlUseCase);
    }
}
