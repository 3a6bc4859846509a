/*
 * Deferred action that prepares a target file for a photo or video capture and then launches the
 * capture with it. Kind 0 uses PHOTO and .jpg, and any other kind uses VIDEO and .mp4. invoke
 * calls updateAttachmentPaths first, then unregisters the FileTypes listener, then launches onDone
 * with a File built from the string in pathState.
 */
package app.attachments.detail;

import app.dispatch5.DeviceUtils;
import app.files2.FileTypes;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import java.io.File;

import media.MediaKind;

public final class CaptureCallbackTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.activity.result.ActivityResultLauncher onDone;
    public final AttachmentHost host;
    public final MutableState scope;
    public final MutableState pathState;

    /**
     * AttachmentActions passes its own pathState as scope and its listState as pathState, so the
     * launched file path is read from that second holder.
     */
    public CaptureCallbackTask(androidx.activity.result.ActivityResultLauncher onDone, AttachmentHost host, MutableState scope, MutableState pathState, int kind) {
        this.kind = kind;
        this.onDone = onDone;
        this.host = host;
        this.scope = scope;
        this.pathState = pathState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState pathState = this.pathState;
        MutableState scope = this.scope;
        AttachmentHost host = this.host;
        androidx.activity.result.ActivityResultLauncher onDone = this.onDone;
        MediaKind mediaKind;
        String extension;
        switch (kind) {
            case 0:
                mediaKind = MediaKind.PHOTO;
                extension = ".jpg";
                DeviceUtils.updateAttachmentPaths(host, scope, pathState, mediaKind, extension);
                FileTypes.unregisterListener();
                // The path is read only after updateAttachmentPaths has run; a null value makes
                // the File constructor throw NullPointerException.
                onDone.launch(new File((String) pathState.getValue()), null);
                break;
            default:
                mediaKind = MediaKind.VIDEO;
                extension = ".mp4";
                DeviceUtils.updateAttachmentPaths(host, scope, pathState, mediaKind, extension);
                FileTypes.unregisterListener();
                onDone.launch(new File((String) pathState.getValue()), null);
        }

        return unit;
    }
}
