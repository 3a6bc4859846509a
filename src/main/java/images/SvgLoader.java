package images;

import java.io.IOException;
import java.io.InputStream;

import app.context.AppContextHolder;

import kotlin.jvm.functions.Function1;

import svg.render.SvgParser;

import vector.VectorImage;

/**
 * Loads an SVG image of the app's assets (such as "svg/var_compass_light.svg") for rasterising
 * with AppUtils.renderSvgToBitmap; [configure] sets the size of the bitmap (its ThumbnailParams),
 * as Satellite2DView does for its skyplot.
 */
public final class SvgLoader {

    private SvgLoader() {
    }

    public static VectorImage load(String assetPath, Function1 configure) {
        try (InputStream stream = AppContextHolder.getContext().getAssets().open(assetPath)) {
            return new VectorImage(SvgParser.parse(stream), configure);
        } catch (IOException e) {
            throw new IllegalStateException("SVG asset '" + assetPath + "' cannot be read", e);
        }
    }
}
