package app.drarino.request;

import app.dispatch6.ActivityContext;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;

/**
 * Deferred photo handler: index 0 runs the click action, and any other value runs the long-click
 * action.
 */
public final class BravaLioPhotoInvoker implements uk0.a_2 {

    public final int index;
    public final ActivityContext owner;
    public final BravaLioPhotoAttachment attachment;

    public BravaLioPhotoInvoker(ActivityContext activityContext, BravaLioPhotoAttachment bravaLioPhotoAttachment, int i) {
        this.index = i;
        this.owner = activityContext;
        this.attachment = bravaLioPhotoAttachment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return BravaLioPhotoAttachment.onPhotoClick(this.owner, this.attachment);
            default:
                return BravaLioPhotoAttachment.onPhotoLongClick(this.owner, this.attachment);
        }
    }
}
