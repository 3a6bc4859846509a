package app.bravalio;

import app.backhandler.PointHolder;
import app.picker.SelectPhotoParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-argument action that starts photo selection, through the given launcher or through the
 * fragment's view model.
 */
public final class PhotoPickerAction implements Function0 {
    public final int kind;
    public final PointHolder launcher;
    public final UploadBravaLioPhotoFragment fragment;

    public PhotoPickerAction(UploadBravaLioPhotoFragment uploadBravaLioPhotoFragment, PointHolder pointHolder, int i) {
        this.kind = i;
        this.fragment = uploadBravaLioPhotoFragment;
        this.launcher = pointHolder;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PointHolder pointHolder = this.launcher;
        UploadBravaLioPhotoFragment uploadBravaLioPhotoFragment = this.fragment;
        switch (this.kind) {
            case 0:
                uploadBravaLioPhotoFragment.getViewModel();
                // Kind 0 launches the picker directly and accepts JPEG images only.
                SelectPhotoParams selectPhotoParams = new SelectPhotoParams(2, new String[]{"image/jpeg"});
                pointHolder.launch(selectPhotoParams, null);
                break;
            default:
                uploadBravaLioPhotoFragment.getViewModel().openPhotoPicker(pointHolder);
                break;
        }
        return unit;
    }
}
