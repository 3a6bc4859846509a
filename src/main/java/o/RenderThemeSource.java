package o;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Source of a map render theme (the XML of a theme): where it is read from and how relative
 * resource paths inside it are resolved.
 */
public interface RenderThemeSource {

    /**
     * Identifier of the theme; never null.
     */
    String getId();

    /**
     * Prefix for resolving resource paths of the theme, or null when there is none.
     */
    String getRelativePathPrefix();

    /**
     * Opens a new stream with the theme XML; the caller closes it.
     */
    InputStream getRenderThemeAsStream() throws FileNotFoundException;

    /**
     * True when the theme is read from the application assets, false for a file.
     */
    boolean isAssetBased();
}
