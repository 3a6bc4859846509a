/*
 * Callback that takes a Boolean, stores it into one of the FeatureFlags preferences and then calls
 * showStats on the attachment. sourceIndex 0 writes the photo preference, and any other value
 * writes the gallery preference. Both paths then call showStats with no PhotoSource and the view
 * model's parentUuid, and return Boolean.FALSE.
 */
package app.gallery;

import app.dialog.BaseDrawerActivity;
import app.gallery.model.GalleryViewModel;
import kotlin.jvm.functions.Function1;
import app.dispatch3.AbstractPreference;

import com.dradenia.locus.basic.features.trackOverview.TrackImageStatsAttachment;

public final class PhotoPermissionHandler implements Function1 {
    /**
     * 0 selects the photo preference; any other value selects the gallery preference.
     */
    public final int sourceIndex;
    public final TrackImageStatsAttachment attachment;
    public final BaseDrawerActivity context;
    public final GalleryViewModel trackState;

    public PhotoPermissionHandler(TrackImageStatsAttachment trackImageStatsAttachment, BaseDrawerActivity activityContext, GalleryViewModel galleryViewModel, int i) {
        this.sourceIndex = i;
        this.attachment = trackImageStatsAttachment;
        this.context = activityContext;
        this.trackState = galleryViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.sourceIndex;
        GalleryViewModel galleryViewModel = this.trackState;
        BaseDrawerActivity activityContext = this.context;
        TrackImageStatsAttachment trackImageStatsAttachment = this.attachment;
        Boolean bool = (Boolean) obj;
        // A null argument throws NullPointerException here, before any preference is written.
        bool.getClass();
        switch (i) {
            case 0:
                AbstractPreference.setValueWithDefaults(FeatureFlags.getPhotoPref(), bool, false, false, 14);
                // Called with a null source, where PhotoPickAction passes TAKE_PHOTO or
                // SELECT_PHOTO.
                trackImageStatsAttachment.showStats(activityContext, galleryViewModel, null, galleryViewModel.parentUuid);
                break;
            default:
                AbstractPreference.setValueWithDefaults(FeatureFlags.getGalleryPref(), bool, false, false, 14);
                trackImageStatsAttachment.showStats(activityContext, galleryViewModel, null, galleryViewModel.parentUuid);
                break;
        }
        return Boolean.FALSE;
    }
}
