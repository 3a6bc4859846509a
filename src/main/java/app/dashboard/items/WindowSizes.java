package app.dashboard.items;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

/**
 * Window size as seen by a composition.
 */
public final class WindowSizes {

    private WindowSizes() {
    }

    /**
     * Size of the window's content area in pixels, packed like an IntSize: width in the upper 32
     * bits, height in the lower 32 bits. Read from the composition's configuration and density.
     */
    public static long containerSize(Composer composer) {
        Configuration configuration = composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        float density = composer.consume(CompositionLocalsKt.getLocalDensity()).getDensity();
        int width = Math.round(configuration.screenWidthDp * density);
        int height = Math.round(configuration.screenHeightDp * density);
        return ((long) width << 32) | (height & 0xFFFFFFFFL);
    }
}
