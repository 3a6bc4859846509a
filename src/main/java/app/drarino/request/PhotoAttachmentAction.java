/*
 * Binds a photo attachment into a two-argument callback whose index chooses the handler. Index 0
 * calls the author-click handler and index 1 builds the menu items, each given an activity and a
 * gallery view model. Any other index draws the author avatar from a Composer and an Integer.
 */
package app.drarino.request;

import app.dialog.BaseDrawerActivity;
import app.gallery.model.GalleryViewModel;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;

public final class PhotoAttachmentAction implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final BravaLioPhotoAttachment attachment;

    public PhotoAttachmentAction(BravaLioPhotoAttachment attachment, int index) {
        this.index = index;
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments are cast separately in each case, so passing the wrong pair for an index
        // throws ClassCastException.
        switch (index) {
            case 0:
                return BravaLioPhotoAttachment.onAuthorClick(this.attachment, (BaseDrawerActivity) p1, (GalleryViewModel) p2);
            case 1:
                return BravaLioPhotoAttachment.getMenuItems(this.attachment, (BaseDrawerActivity) p1, (GalleryViewModel) p2);
            default:
                return BravaLioPhotoAttachment.authorAvatar(this.attachment, (androidx.compose.runtime.Composer) p1, (Integer) p2);
        }
    }
}
