/*
 * Wraps an existing, readable file as a render theme source. The constructor checks the file once,
 * and the later calls take the theme id, the directory for relative paths, and a fresh input
 * stream from it.
 */
package org.mapsforge.map.layer.renderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import o.RenderThemeSource;

/**
 * A RenderThemeDefinition based on an external xml file on the filesystem.
 */
public class ExternalRenderThemeDefinition implements RenderThemeSource {

    /**
     * Render Theme source file
     */
    private final File themeFile;

    /**
     * Render theme identifier
     */
    private final String themeId;

    /**
     * Throws FileNotFoundException when the path is missing, is a directory or other non-regular
     * file, or cannot be read. A null themeId is stored as an empty string, so getId never returns
     * null.
     */
    public ExternalRenderThemeDefinition(File xmlFile, String themeId) throws FileNotFoundException {
        if (!xmlFile.exists()) {
            throw new FileNotFoundException("file does not exist: " + xmlFile);
        } else if (!xmlFile.isFile()) {
            throw new FileNotFoundException("not a file: " + xmlFile);
        } else if (!xmlFile.canRead()) {
            throw new FileNotFoundException("cannot read file: " + xmlFile);
        }

        this.themeFile = xmlFile;
        if (themeId == null) {
            this.themeId = "";
        } else {
            this.themeId = themeId;
        }
    }

    @Override
    public String getId() {
        return this.themeId;
    }

    @Override
    public String getRelativePathPrefix() {
        // Returns null when the File was built without a parent directory component.
        return this.themeFile.getParent();
    }

    @Override
    public InputStream getRenderThemeAsStream() throws FileNotFoundException {
        // Opens a new stream on each call, and the caller must close it.
        return new FileInputStream(this.themeFile);
    }

    @Override
    public boolean isAssetBased() {
        return(false);
    }
}
