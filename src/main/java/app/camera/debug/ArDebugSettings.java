package app.camera.debug;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;

public abstract class ArDebugSettings {
    public static final PrefBoolean debugCardinal = new PrefBoolean("KEY_B_AR_DEBUG_CARDINAL", false);
    public static final PrefBoolean debugHud = new PrefBoolean("KEY_B_AR_DEBUG_HUD", false);
    public static final PrefFloat debugFovOverride = new PrefFloat("KEY_F_AR_DEBUG_FOV_OVERRIDE", 0.0f, 4);
    /**
     * The upper bound is the last index of PreviewSizes.previewSizes, which has seven entries, so
     * the index runs 0 to 6 and the default 0 selects ArScreen.PREVIEW_SIZE.
     */
    public static final PrefInteger debugPreviewSize = new PrefInteger("KEY_I_AR_DEBUG_PREVIEW_SIZE", 0, null, PreviewSizes.previewSizes.size() - 1, 4);
    public static final PrefBoolean debugPreviewFit = new PrefBoolean("KEY_B_AR_DEBUG_PREVIEW_FIT", false);
    public static final PrefBoolean debugFrameTrace = new PrefBoolean("KEY_B_AR_DEBUG_FRAME_TRACE", false);
    public static final PrefBoolean debugGameRotation = new PrefBoolean("KEY_B_AR_DEBUG_GAME_ROTATION", false);
}
