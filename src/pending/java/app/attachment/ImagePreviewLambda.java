/*
 * Draws one of two composable pieces for the attachment held in the screen's AttachmentViewModel.
 * Mode 0 shows a text label of the attachment's url, and any other mode shows an avatar image of a
 * file type icon built from that url. Both branches first ask ComposerUtils.shouldExecute whether
 * to run, skip to the group end if not, and then return Unit2.INSTANCE.
 */
package app.attachment;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;

import kotlin.jvm.functions.Function2;

import app.graphics.DefaultOptions;

import app.picker.PickerUtils;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.values.Unit2;

public final class ImagePreviewLambda implements Function2 {
    /**
     * Fixed at construction; 0 picks the text branch, and every other value, negative ones
     * included, picks the icon branch.
     */
    public final int mode;
    /**
     * BaseAttachmentDetailsFragment whose viewModel is read on each run to reach the attachment.
     */
    public final BaseAttachmentDetailsFragment screen;

    public ImagePreviewLambda(BaseAttachmentDetailsFragment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        boolean unchanged = false;
        BaseAttachmentDetailsFragment baseAttachmentDetailsFragment = this.screen;
        // Mode 0 shows the attachment path as text, any other mode its file type icon
        switch (mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                // Only the low two bits of the changed mask matter here. For example, 6 gives 6 &
                // 3 = 2, so changed is false, while 7 gives 3 and 4 gives 0, and both of those
                // make it true.
                boolean changed = (intValue & 3) != 2 ? true : unchanged;
                // Bit 0 is passed on separately as the flags argument to shouldExecute.
                int flags = intValue & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (!ComposerUtils.shouldExecute(impl, flags, changed)) {
                    impl.skipToGroupEnd();
                } else {
                    // The viewModel value must be an AttachmentViewModel, or this cast throws.
                    String str = ((AttachmentViewModel) baseAttachmentDetailsFragment.viewModel.getValue()).attachment.url;
                    ComponentsKt.StyledLabel(
                            new AnnotatedText(str, null, 0L, 0L, null, 254),
                            0L,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            false,
                            null,
                            (Composer) impl,
                            8,
                            0,
                            524286
                    );
                }
                return unit2;
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = (Integer) changedArg;
                boolean changed2 = (intValue2 & 3) != 2 ? true : unchanged;
                int flags2 = intValue2 & 1;
                ComposerImpl impl2 = (ComposerImpl) composer2;
                if (!ComposerUtils.shouldExecute(impl2, flags2, changed2)) {
                    impl2.skipToGroupEnd();
                } else {
                    // The icon is built again every time this branch executes, because nothing
                    // here keeps it between runs.
                    Bitmap createFileTypeIcon = PickerUtils.createFileTypeIcon(
                            ((AttachmentViewModel) baseAttachmentDetailsFragment.viewModel.getValue()).attachment.url,
                            DefaultOptions.DEFAULT
                    );
                    AvatarKt.AvatarImage(
                            new BitmapImage(createFileTypeIcon, null, 6),
                            null,
                            null,
                            null,
                            null,
                            (Composer) impl2,
                            8,
                            30
                    );
                }
                return unit2;
        }
    }
}
