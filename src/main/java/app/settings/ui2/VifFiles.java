/*
 * Derives, for a .vif file, its .zip and .bmp paths inside the extract directory from the
 * lowercased name, using Locale.ROOT so the result does not depend on the device locale.
 */
package app.settings.ui2;

import java.io.File;
import java.util.Locale;

public final class VifFiles {

    public final File vifFile;
    public final File zipFile;
    public final File bmpFile;

    public VifFiles(File vifFile, File extractDir) {
        super();

        this.vifFile = vifFile;

        String name = vifFile.getName();

        Locale locale = Locale.ROOT;
        String lowerName = name.toLowerCase(locale);

        // Replaces every ".vif": "Map.VIF" gives "map.zip"; a name without ".vif" stays as it is,
        // making zipFile and bmpFile the same path.
        String replaceExtension = kotlin.text.StringsKt.replace(lowerName, ".vif", ".zip", false);

        zipFile = new File(extractDir, replaceExtension);

        String name2 = vifFile.getName();

        String lowerName2 = name2.toLowerCase(locale);

        bmpFile = new File(extractDir, kotlin.text.StringsKt.replace(lowerName2, ".vif", ".bmp", false));
    }
}
