/*
 * Wraps an activity and a photo attachment as a no-argument callback whose index picks the
 * handler. Index 0 forwards both to the attachment's click handler, and any other index forwards
 * them to its long-click handler. The handler's result is returned unchanged.
 */
package app.drarino.request;

import app.dialog.BaseDrawerActivity;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;

public final class BravaLioPhotoInvoker implements kotlin.jvm.functions.Function0 {

    public final int index;
    public final BaseDrawerActivity owner;
    public final BravaLioPhotoAttachment attachment;

    public BravaLioPhotoInvoker(BaseDrawerActivity activityContext, BravaLioPhotoAttachment bravaLioPhotoAttachment, int i) {
        this.index = i;
        this.owner = activityContext;
        this.attachment = bravaLioPhotoAttachment;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0, negatives included, takes the long-click path.
        switch (this.index) {
            case 0:
                return BravaLioPhotoAttachment.onPhotoClick(this.owner, this.attachment);
            default:
                return BravaLioPhotoAttachment.onPhotoLongClick(this.owner, this.attachment);
        }
    }
}
