/*
 * Hilt's activity component implements this to inject AttachmentReaderActivity.
 */
package com.nj.wellsign.features.reader.presentation.activity;

public interface AttachmentReaderActivity_GeneratedInjector {
  void injectAttachmentReaderActivity(AttachmentReaderActivity attachmentReaderActivity);
}
