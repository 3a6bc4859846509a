/*
 * Mapsforge MapFile whose string goes to the MapFile(File, String) constructor as preferred
 * language.
 */
package app.loader;

import org.mapsforge.map.reader.MapFile;

import java.io.File;

public final class NamedFileTask extends MapFile {
   public NamedFileTask(File file, String name) {
      super(file, name);
   }
}
