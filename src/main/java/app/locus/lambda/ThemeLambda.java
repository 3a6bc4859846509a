package app.locus.lambda;

import java.io.File;
import java.util.zip.ZipEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills the {@link ItemLabel} that identifies a custom map theme found while listing the themes
 * (MapThemes.getThemes): the label's item is the theme's container (a theme directory or a ZIP
 * archive) given relative to the themes directory, and its xmlFileName the theme's XML file
 * inside that container. MapThemes.getTheme2 resolves the serialized label back to
 * File(themesDir, item) and xmlFileName, as MapTheme.getFile and EntryConfigurer do.
 * <p>
 * kind 0: a theme directory (container = the directory, xml = a File inside it);
 * kind 1: a theme ZIP archive (container = the archive, xml = a ZipEntry of it).
 */
public final class ThemeLambda implements Function1 {

    public final int kind;

    /** The theme's container: the directory (kind 0) or the ZIP archive (kind 1). */
    public final File container;

    /** The themes directory the container is stored in. */
    public final File themesDir;

    /** The XML file: a File (kind 0) or a ZipEntry (kind 1). */
    public final Object xml;

    public ThemeLambda(int kind, File container, File themesDir, Object xml) {
        this.kind = kind;
        this.container = container;
        this.themesDir = themesDir;
        this.xml = xml;
    }

    @Override
    public Object invoke(Object obj) {
        ItemLabel label = (ItemLabel) obj;
        label.item = relativePath(container, themesDir);
        switch (kind) {
            case 0:
                label.xmlFileName = ((File) xml).getName();
                break;
            default:
                label.xmlFileName = ((ZipEntry) xml).getName();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Path of file relative to dir when file lies inside dir ("/t/a.zip" in "/t" gives "a.zip"),
     * otherwise the file's absolute path.
     */
    static String relativePath(File file, File dir) {
        String path = file.getAbsolutePath();
        String base = dir.getAbsolutePath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (path.startsWith(base)) {
            return path.substring(base.length());
        }
        return path;
    }
}
