/*
 * A no-argument callback that starts photo selection for the upload fragment through the given
 * launcher, in one of two ways chosen by kind.
 */
package app.bravalio;

import androidx.activity.compose.ManagedActivityResultLauncher;
import app.picker.SelectPhotoParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PhotoPickerAction implements Function0 {
    public final int kind;
    public final ManagedActivityResultLauncher launcher;
    public final UploadBravaLioPhotoFragment fragment;

    public PhotoPickerAction(UploadBravaLioPhotoFragment uploadBravaLioPhotoFragment, ManagedActivityResultLauncher pointHolder, int i) {
        this.kind = i;
        this.fragment = uploadBravaLioPhotoFragment;
        this.launcher = pointHolder;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ManagedActivityResultLauncher pointHolder = this.launcher;
        UploadBravaLioPhotoFragment uploadBravaLioPhotoFragment = this.fragment;
        switch (this.kind) {
            case 0:
                uploadBravaLioPhotoFragment.getViewModel();
                // Kind 0 launches the launcher directly, with params limited to the image/jpeg
                // MIME type and null options.
                SelectPhotoParams selectPhotoParams = new SelectPhotoParams(2, new String[]{"image/jpeg"});
                pointHolder.launch(selectPhotoParams, null);
                break;
            default:
                // Every other kind hands the launcher to the view model's pickPhoto, which then
                // decides how it is launched.
                uploadBravaLioPhotoFragment.getViewModel().pickPhoto(pointHolder);
                break;
        }
        return unit;
    }
}
