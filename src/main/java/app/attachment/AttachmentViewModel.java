/*
 * Rebuilds an attachment from the byte array stored in the saved state under "base_attachment". It
 * then asks BitmapHelper.getImageBounds for the bounds of the file at the attachment's URL and
 * turns them into a "width x height" label in imageSize. The label stays null when no bounds come
 * back or when either side is zero or negative.
 */
package app.attachment;

import android.graphics.BitmapFactory;

import androidx.lifecycle.SavedStateHandle;

import com.dradenia.android.library.attachments.data.BaseAttachment;

import app.dialog.EventViewModel;

import app.graphics.BitmapHelper;

import java.io.File;

import locus.api.utils.DataReaderBigEndian;

public final class AttachmentViewModel extends EventViewModel {
    public final BaseAttachment attachment;
    public final String imageSize;

    public AttachmentViewModel(SavedStateHandle savedStateHandle) {
        super();

        String str;
        BitmapFactory.Options options;

        // Create attachment from its serialized form in the saved state
        BaseAttachment attachment = new BaseAttachment();
        Object baseAttachment = savedStateHandle.get("base_attachment");
        // Throws NullPointerException when the saved state has no "base_attachment" entry, before
        // the cast is reached.
        baseAttachment.getClass();
        byte[] bArr = (byte[]) baseAttachment;

        attachment.read(new DataReaderBigEndian(bArr));
        this.attachment = attachment;

        BitmapFactory.Options imageBounds2 = BitmapHelper.getImageBounds(new File(attachment.getUrl()));

        String str2 = null;
        if (imageBounds2 != null) {
            if (!(imageBounds2.outWidth <= 0 || imageBounds2.outHeight <= 0)) {
                // Valid options
                options = imageBounds2;
            } else {
                options = null;
            }
            if (options != null) {
                // For example, bounds of 640 by 480 give "640 x 480".
                str = options.outWidth + " x " + options.outHeight;
            } else {
                str = null;
            }

            str2 = str;

        }
        this.imageSize = str2;
    }
}
