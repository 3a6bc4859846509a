package o;

/**
 * Chooses the entry names when a directory is packed into a ZIP archive
 * (com.dradenia.android.library.core.utils.io.zip.UtilsZip.zip).
 */
public interface NameFilter {

    /**
     * @param name path of a file or directory relative to the packed directory, "/" between the
     *             folders and at the end of a directory's path (for example "maps/alps.map" or "maps/")
     * @return the name of its entry in the archive, or null to leave it out (a directory left out
     * is still walked, so its files can be packed)
     */
    String filter(String name);
}
