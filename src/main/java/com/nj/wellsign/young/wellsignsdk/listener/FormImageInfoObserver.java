/*
 * Callback interface that FormImageChangeSubject calls with a change type and an id string.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

public interface FormImageInfoObserver {
    void change(final String type, final String id2AddFileId);
}
