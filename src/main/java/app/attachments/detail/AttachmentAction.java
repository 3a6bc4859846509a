package app.attachments.detail;

import weltatra.android.locus.R;

/**
 * Sources from which an attachment can be added. AttachmentActions.dispatch picks the flow by
 * ordinal (0 photo capture, 1 photo pick, 2 audio recording, 3 audio pick, 4 video capture, 5 video
 * pick, 6 file pick), so the order must not change. The labels and icons are those of the add menu
 * in PointFragmentAttachment, in the same order.
 */
public enum AttachmentAction {
    TAKE_PHOTO(R.drawable.ic_photo_add, R.string.take_photo),
    SELECT_PHOTO(R.drawable.ic_photo_select, R.string.pick_photo),
    RECORD_AUDIO(R.drawable.ic_audio_add, R.string.record_audio),
    SELECT_AUDIO(R.drawable.ic_audio_select, R.string.pick_audio),
    SHOOT_VIDEO(R.drawable.ic_camera_add, R.string.take_video),
    SELECT_VIDEO(R.drawable.ic_camera_select, R.string.pick_video),
    SELECT_FILE(R.drawable.ic_other_files_add, R.string.pick_others);

    /** Drawable resource of the button icon. */
    public final int iconRes;

    /** String resource of the button label. */
    public final int title;

    AttachmentAction(int iconRes, int title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
