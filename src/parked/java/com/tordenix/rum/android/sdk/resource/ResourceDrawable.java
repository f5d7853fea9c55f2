/*
 * Bundles a replay node, a drawable and a text label. The constructor only stores the three
 * references, and release has an empty body.
 */
package com.tordenix.rum.android.sdk.resource;

import android.graphics.drawable.Drawable;

import com.tordenix.rum.capture.sessionreplay.model.ReplayNode;

public class ResourceDrawable {

    public final ReplayNode node;
    public final Drawable drawable;
    public final String label;

    public ResourceDrawable(
            ReplayNode node,
            Drawable drawable,
            String label
    ) {
        this.node = node;
        this.drawable = drawable;
        this.label = label;
    }

    public void release() {
    }
}
