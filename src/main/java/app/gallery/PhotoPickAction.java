/*
 * No-argument action that asks the attachment to show stats for the view model's parentUuid with a
 * chosen PhotoSource. sourceIndex 0 passes TAKE_PHOTO and any other value passes SELECT_PHOTO. The
 * activity and view model are captured at construction, and the action returns Unit.
 */
package app.gallery;

import app.dialog.BaseDrawerActivity;
import app.gallery.model.GalleryViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.dradenia.locus.basic.features.trackOverview.TrackImageStatsAttachment;

public final class PhotoPickAction implements Function0 {
    /**
     * 0 maps to TAKE_PHOTO; every other value maps to SELECT_PHOTO.
     */
    public final int sourceIndex;
    public final TrackImageStatsAttachment attachment;
    public final BaseDrawerActivity context;
    public final GalleryViewModel trackState;

    public PhotoPickAction(TrackImageStatsAttachment trackImageStatsAttachment, BaseDrawerActivity activityContext, GalleryViewModel galleryViewModel, int i) {
        this.sourceIndex = i;
        this.attachment = trackImageStatsAttachment;
        this.context = activityContext;
        this.trackState = galleryViewModel;
    }

    @Override
    public final Object invoke() {
        int i = this.sourceIndex;
        Unit unit = Unit.INSTANCE;
        GalleryViewModel galleryViewModel = this.trackState;
        BaseDrawerActivity activityContext = this.context;
        TrackImageStatsAttachment trackImageStatsAttachment = this.attachment;
        switch (i) {
            case 0:
                // parentUuid is read when the action runs, so any value set after construction is
                // the one passed.
                trackImageStatsAttachment.showStats(activityContext, galleryViewModel, PhotoSource.TAKE_PHOTO, galleryViewModel.parentUuid);
                return unit;
            default:
                trackImageStatsAttachment.showStats(activityContext, galleryViewModel, PhotoSource.SELECT_PHOTO, galleryViewModel.parentUuid);
                return unit;
        }
    }
}
