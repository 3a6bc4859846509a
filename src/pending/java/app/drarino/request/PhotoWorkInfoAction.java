package app.drarino.request;

import android.content.Intent;

import app.dispatch6.ActivityContext;
import app.locus.util2.LocusUtils;
import app.gallery.model.GalleryViewModel;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.OptionalItem;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;

/**
 * Two-argument action on a work-info attachment. Index 0 opens the profile for userUuid, 1 draws
 * the avatar, and any other index builds the delete menu entry.
 */
public final class PhotoWorkInfoAction implements uk0.n_2 {

    public final int index;
    public final BravaLioPhotoWorkInfoAttachment workInfoAttachment;

    public PhotoWorkInfoAction(BravaLioPhotoWorkInfoAttachment workInfoAttachment, int i) {
        this.index = i;
        this.workInfoAttachment = workInfoAttachment;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (index) {
            // --- case 0 ---
            case 0: {
                ActivityContext context = (ActivityContext) arg1;
                GalleryViewModel viewModel = (GalleryViewModel) arg2;
                // Null checks, so a missing context or view model throws before the intent is
                // built.
                context.getClass();
                viewModel.getClass();
                Intent intent = LocusUtils.getDataStore().getUserProfileIntent(context, workInfoAttachment.userUuid);
                context.startActivity(intent);
                return ek0.z_2.a;
            }

            // --- case 1 ---
            case 1: {
                g3.l_2 composer = (g3.l_2) arg1;
                // Unboxing throws if arg2 is not an Integer.
                int intVal = (int) arg2;

                final BravaLioPhotoWorkInfoAttachment attachment = workInfoAttachment;

                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // The low two bits of intVal go to R. The avatar is built only when R returns
                // true, otherwise U is called.
                if (composerImpl.R(intVal & 1, (intVal & 3) != 2)) {
                    RemoteUriImage image = new RemoteUriImage(
                            attachment.userProfilePictureUrl,
                            null,
                            6);
                    AvatarKt.DefaultAvatar(image, composerImpl, 0);
                } else {
                    composerImpl.U();
                }

                return ek0.z_2.a;
            }

            // --- default (case 2) ---
            default: {
                ActivityContext context = (ActivityContext) arg1;
                GalleryViewModel viewModel = (GalleryViewModel) arg2;
                context.getClass();
                viewModel.getClass();

                final BravaLioPhotoWorkInfoAttachment attachment = workInfoAttachment;

                // Create the optional item with a new ResourceImage and AnnotatedText
                ResourceImage resourceImage = new ResourceImage(R.drawable.ic_delete_outline, 6, null);
                AnnotatedText annotatedText = new AnnotatedText(R.string.delete, new AnnotatedText[0], 0L, 252);

                // Selecting the item runs BravaLioPhotoTask case 1, which opens the delete dialog
                // for this photo's url and the gallery's uuid.
                BravaLioPhotoTask task = new BravaLioPhotoTask(1, context, attachment, viewModel);

                OptionalItem item = new OptionalItem(
                        resourceImage,
                        null,
                        annotatedText,
                        false,
                        false,
                        task,
                        26);

                return fk0.r_2.M(item);
            }
        }
    }
}
