/*
 * Wraps one attachment action as a no-argument function, with the action chosen by the index given
 * at construction. Index 0 shares the attachment, 1 opens it and any other index shows its
 * details, each through the stored activity.
 */
package com.dradenia.android.library.geotaggedMedia.domain.model;

import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function0;

public final class GeotaggedMediaSupplier implements Function0 {
    public final int index;
    public final BaseDrawerActivity source;
    public final GeotaggedMediaAttachment attachment;

    public GeotaggedMediaSupplier(BaseDrawerActivity activityContext, GeotaggedMediaAttachment geotaggedMediaAttachment, int index) {
        this.index = index;
        this.source = activityContext;
        this.attachment = geotaggedMediaAttachment;
    }

    @Override
    public final Object invoke() {
        GeotaggedMediaAttachment geotaggedMediaAttachment = this.attachment;
        BaseDrawerActivity activityContext = this.source;
        // Negative or larger indexes fall through to the details action.
        switch (this.index) {
            case 0:
                return GeotaggedMediaAttachment.shareAttachment(activityContext, geotaggedMediaAttachment);
            case 1:
                return GeotaggedMediaAttachment.openAttachment(activityContext, geotaggedMediaAttachment);
            default:
                return GeotaggedMediaAttachment.showDetails(activityContext, geotaggedMediaAttachment);
        }
    }
}
