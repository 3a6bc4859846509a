/*
 * Turns a work-info photo attachment into a two-argument callback with three behaviours chosen by
 * index. Index 0 starts an activity from an intent built with the user's uuid. Index 1 draws the
 * user's avatar inside a Compose composition. Any other index builds a one-item menu that holds a
 * BravaLioPhotoTask. Cases 0 and 2 take an activity and a gallery view model, and case 1 takes a
 * Composer and the Compose flags int.
 */
package app.drarino.request;

import runtime.ComposerUtils;
import android.content.Intent;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.gallery.model.GalleryViewModel;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.OptionalItem;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;

public final class PhotoWorkInfoAction implements kotlin.jvm.functions.Function2 {

    /**
     * 0 selects the intent case, 1 the avatar case, and any other value the menu case.
     */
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
                BaseDrawerActivity context = (BaseDrawerActivity) arg1;
                GalleryViewModel viewModel = (GalleryViewModel) arg2;
                // These are null checks: a null activity or view model throws NullPointerException
                // before the intent is built.
                context.getClass();
                viewModel.getClass();
                // The data store builds the intent from the attachment's userUuid, and it is
                // started immediately.
                Intent intent = LocusUtils.getDataStore().createIntent(context, workInfoAttachment.userUuid);
                context.startActivity(intent);
                return kotlin.Unit.INSTANCE;
            }

            // --- case 1 ---
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                // Unboxes the Integer, so a null second argument throws NullPointerException.
                int intVal = (int) arg2;

                final BravaLioPhotoWorkInfoAttachment attachment = workInfoAttachment;

                // Assumes the runtime Composer is a ComposerImpl, which the skip check and
                // skipToGroupEnd need.
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // The low two bits of intVal go to shouldExecute. The avatar is built only when
                // shouldExecute returns true, otherwise skipToGroupEnd() is called.
                if (ComposerUtils.shouldExecute(composerImpl, intVal & 1, (intVal & 3) != 2)) {
                    // The image is rebuilt from the attachment's profile picture url each time
                    // this case runs.
                    RemoteUriImage image = new RemoteUriImage(
                            attachment.userProfilePictureUrl,
                            null,
                            6);
                    AvatarKt.DefaultAvatar(image, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return kotlin.Unit.INSTANCE;
            }

            // --- default (case 2) ---
            default: {
                BaseDrawerActivity context = (BaseDrawerActivity) arg1;
                GalleryViewModel viewModel = (GalleryViewModel) arg2;
                // These null checks make a bad call fail before the menu item is built.
                context.getClass();
                viewModel.getClass();

                final BravaLioPhotoWorkInfoAttachment attachment = workInfoAttachment;

                // Create the optional item with a new ResourceImage and AnnotatedText
                ResourceImage resourceImage = new ResourceImage(R.drawable.ic_delete_outline, 6, null);
                AnnotatedText annotatedText = new AnnotatedText(R.string.delete, new AnnotatedText[0], 0L, 252);

                // Selecting the item runs BravaLioPhotoTask case 1, which opens the delete dialog
                // for this photo's url and the gallery's uuid.
                BravaLioPhotoTask task = new BravaLioPhotoTask(1, context, attachment, viewModel);

                // Building the item only stores the task, so nothing opens until the item invokes
                // it.
                OptionalItem item = new OptionalItem(
                        resourceImage,
                        null,
                        annotatedText,
                        false,
                        false,
                        task,
                        26);

                // A single-element list, so the menu for a work-info photo offers only delete.
                return kotlin.collections.CollectionsKt.listOf(item);
            }
        }
    }
}
