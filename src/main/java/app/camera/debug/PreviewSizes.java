/*
 * The preview-size choices indexed by ArDebugSettings.debugPreviewSize, starting with
 * ArScreen.PREVIEW_SIZE and ending with a null entry.
 */
package app.camera.debug;

import android.util.Size;

import app.ar.compass.ArScreen;
import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class PreviewSizes {
    public static final List previewSizes = CollectionsKt.listOf(new Size[]{ArScreen.PREVIEW_SIZE, new Size(640, 480), new Size(1280, 960), new Size(1600, 1200), new Size(2560, 1920), new Size(3840, 2160), null});
}
