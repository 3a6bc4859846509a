package app.dashboard5;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CameraX's list of Samsung models that need extra cropping (model -> API-level range, a null
 * range meaning every level). The library keeps the map private, so it is read once by reflection.
 */
final class CameraQuirkModels {

    private static LinkedHashMap extraCroppingModels;

    private CameraQuirkModels() {
    }

    static synchronized LinkedHashMap extraCroppingModels() {
        if (extraCroppingModels == null) {
            try {
                Field field = ExtraCroppingQuirk.class
                        .getDeclaredField("SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP");
                field.setAccessible(true);
                extraCroppingModels = new LinkedHashMap((Map) field.get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("CameraX extra-cropping model list not readable", e);
            }
        }
        return extraCroppingModels;
    }
}
